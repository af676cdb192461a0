/*
 * Builds the list of quirks that are turned on for this device under the given settings. Each
 * candidate is checked in a fixed order by passing its class and its own load() result to
 * shouldEnableQuirk. Accepted quirks are appended, so the list order follows the order of the
 * checks.
 */
package androidx.camera.core.internal.compat.quirk;

import java.util.ArrayList;
import java.util.List;

import androidx.camera.core.impl.QuirkSettings;

/**
 * Collects the device quirks.
 */
public abstract class QuirkCollector {

    static List collectQuirks(QuirkSettings quirkFilter) {
        // The list starts empty and is returned even if no check passes, so the caller gets a list
        // rather than null; DeviceQuirksHolder wraps it in a new Quirks.
        List result = new ArrayList();

        if (quirkFilter.shouldEnableQuirk(ImageCaptureRotationOptionQuirk.class,
                ImageCaptureRotationOptionQuirk.load())) {
            result.add(new ImageCaptureRotationOptionQuirk());
        }

        if (quirkFilter.shouldEnableQuirk(SurfaceOrderQuirk.class, SurfaceOrderQuirk.load())) {
            result.add(new SurfaceOrderQuirk());
        }

        // Each load() is evaluated before shouldEnableQuirk is called, even when the settings then
        // reject the quirk.
        if (quirkFilter.shouldEnableQuirk(CaptureFailedRetryQuirk.class, CaptureFailedRetryQuirk.load())) {
            result.add(new CaptureFailedRetryQuirk());
        }

        if (quirkFilter.shouldEnableQuirk(LowMemoryQuirk.class, LowMemoryQuirk.load())) {
            result.add(new LowMemoryQuirk());
        }

        if (quirkFilter.shouldEnableQuirk(LargeJpegImageQuirk.class, LargeJpegImageQuirk.load())) {
            result.add(new LargeJpegImageQuirk());
        }

        if (quirkFilter.shouldEnableQuirk(IncorrectJpegMetadataQuirk.class,
                IncorrectJpegMetadataQuirk.load())) {
            result.add(new IncorrectJpegMetadataQuirk());
        }

        if (quirkFilter.shouldEnableQuirk(ImageCaptureFailedForSpecificCombinationQuirk.class,
                ImageCaptureFailedForSpecificCombinationQuirk.load())) {
            result.add(new ImageCaptureFailedForSpecificCombinationQuirk());
        }

        if (quirkFilter.shouldEnableQuirk(PreviewGreenTintQuirk.class, PreviewGreenTintQuirk.load())) {
            // Unlike the others, this adds the shared PreviewGreenTintQuirk.INSTANCE instance rather than
            // a new object, so repeated collections hold the same object.
            result.add(PreviewGreenTintQuirk.INSTANCE);
        }

        return result;
    }
}
