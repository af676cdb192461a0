/*
 * Dagger factory for the ScanController, which needs no inputs: create() always returns one shared
 * factory, and each get() calls AppModule.provideEventQueue again and returns its non-null result.
 */
package app.di;

import app.imagetext.ScanController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ScanControllerProvider implements Factory {
    public static ScanControllerProvider create() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * This returns the ScanController from provideEventQueue.
     */
    public static ScanController provideScanController() {
        return (ScanController) Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideEventQueue());
    }

    @Override
    public ScanController get() {
        return provideScanController();
    }

    /**
     * Holder class: the JVM initializes INSTANCE once, on the first create() call, and class
     * initialization makes that thread-safe without locking.
     */
    private abstract static class SingletonHolder {
        static final ScanControllerProvider INSTANCE = new ScanControllerProvider();
    }
}
