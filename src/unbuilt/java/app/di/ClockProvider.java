package app.di;

import app.imagetext.ScanController;

import lx.d_2;
import lx.f_2;

public final class ClockProvider implements d_2 {
    public static ClockProvider create() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * This returns the ScanController from provideEventQueue. No clock is involved.
     */
    public static ScanController provideClock() {
        return (ScanController) f_2.e(AppModule.INSTANCE.provideEventQueue());
    }

    @Override
    public ScanController get() {
        return provideClock();
    }

    private abstract static class SingletonHolder {
        static final ClockProvider INSTANCE = new ClockProvider();
    }
}
