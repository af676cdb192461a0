package app.di;

import s30.p0_2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TimeZoneProvider implements Factory {
    public static TimeZoneProvider create() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * This returns the p0_2 from AppModule.getAppScope. No time zone logic is here.
     */
    public static p0_2 provideTimeZone() {
        return (p0_2) Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.getAppScope());
    }

    @Override
    public p0_2 get() {
        return provideTimeZone();
    }

    private abstract static class SingletonHolder {
        static final TimeZoneProvider INSTANCE = new TimeZoneProvider();
    }
}
