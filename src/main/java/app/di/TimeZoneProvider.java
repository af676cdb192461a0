package app.di;

import kotlinx.coroutines.CoroutineScope;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TimeZoneProvider implements Factory {
    public static TimeZoneProvider create() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * This returns the CoroutineScope from AppModule.getAppScope. No time zone logic is here.
     */
    public static CoroutineScope provideTimeZone() {
        return (CoroutineScope) Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.getAppScope());
    }

    @Override
    public CoroutineScope get() {
        return provideTimeZone();
    }

    private abstract static class SingletonHolder {
        static final TimeZoneProvider INSTANCE = new TimeZoneProvider();
    }
}
