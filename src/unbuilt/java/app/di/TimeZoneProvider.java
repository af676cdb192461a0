package app.di;

import s30.p0_2;

import lx.d_2;
import lx.f_2;

public final class TimeZoneProvider implements d_2 {
    public static TimeZoneProvider create() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * This returns the p0_2 from AppModule.getAppScope. No time zone logic is here.
     */
    public static p0_2 provideTimeZone() {
        return (p0_2) f_2.e(AppModule.INSTANCE.getAppScope());
    }

    @Override
    public p0_2 get() {
        return provideTimeZone();
    }

    private abstract static class SingletonHolder {
        static final TimeZoneProvider INSTANCE = new TimeZoneProvider();
    }
}
