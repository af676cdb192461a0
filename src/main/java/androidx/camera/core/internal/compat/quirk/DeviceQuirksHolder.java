package androidx.camera.core.internal.compat.quirk;

import androidx.camera.core.Logger;

import t0.DeviceQuirk;
import t0.InitializationRegistry;
import t0.QuirkFilter;
import t0.QuirkSet;

import x0.ThreadPools;

/**
 * Stores the device quirks.
 */
public abstract class DeviceQuirksHolder {

    /**
     * Null until the registration callback runs; volatile so a value written on the callback's
     * thread is seen by readers on other threads.
     */
    private static volatile QuirkSet deviceQuirks;

    static {
        InitializationRegistry.b().c(ThreadPools.a(), (quirkFilter) -> onInitialized((QuirkFilter) quirkFilter));
    }

    static void onInitialized(QuirkFilter quirkFilter) {
        deviceQuirks = new QuirkSet(QuirkCollector.collectQuirks(quirkFilter));
        Logger.a("DeviceQuirks", "core DeviceQuirks = " + QuirkSet.d(deviceQuirks));
    }

    /**
     * Returns the quirk of the given type from the quirks collection.
     */
    public static DeviceQuirk getQuirk(Class cls) {
        // Throws NullPointerException if called before the quirks are set.
        return deviceQuirks.b(cls);
    }

    public static QuirkSet getDeviceQuirks() {
        return deviceQuirks;
    }
}
