package app.di;

import app.imagetext.ScanController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ClockProvider implements Factory {
    public static ClockProvider create() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * This returns the ScanController from provideEventQueue. No clock is involved.
     */
    public static ScanController provideClock() {
        return (ScanController) Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideEventQueue());
    }

    @Override
    public ScanController get() {
        return provideClock();
    }

    private abstract static class SingletonHolder {
        static final ClockProvider INSTANCE = new ClockProvider();
    }
}
