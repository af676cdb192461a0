/*
 * Keeps the current set of enabled camera quirks in a static volatile field, rebuilt whenever
 * quirk settings arrive. Loading the class registers the observer, so callbacks fill the field
 * rather than callers.
 */
package androidx.camera.core.internal.compat.quirk;

import androidx.camera.core.Logger;

import androidx.camera.core.impl.Quirk;
import androidx.camera.core.impl.QuirkSettings;
import androidx.camera.core.impl.QuirkSettingsHolder;
import androidx.camera.core.impl.Quirks;
import androidx.camera.core.impl.utils.executor.CameraXExecutors;

/**
 * Stores the device quirks.
 */
public abstract class DeviceQuirksHolder {

    private static volatile Quirks deviceQuirks;

    static {
        // The direct executor runs onInitialized on whichever thread delivers the settings, and
        // each new delivery replaces the whole set.
        QuirkSettingsHolder.instance().observe(CameraXExecutors.directExecutor(), (quirkFilter) -> onInitialized(quirkFilter));
    }

    static void onInitialized(QuirkSettings quirkFilter) {
        deviceQuirks = new Quirks(QuirkCollector.collectQuirks(quirkFilter));
        Logger.d("DeviceQuirks", "core DeviceQuirks = " + Quirks.toString(deviceQuirks));
    }

    /**
     * Returns the quirk of the given type from the quirks collection.
     */
    public static Quirk getQuirk(Class cls) {
        // This dereferences the field, so it needs at least one settings delivery first;
        // getDeviceQuirks instead returns null in that case.
        return deviceQuirks.get(cls);
    }

    public static Quirks getDeviceQuirks() {
        return deviceQuirks;
    }
}
