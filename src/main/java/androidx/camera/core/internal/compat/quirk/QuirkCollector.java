package androidx.camera.core.internal.compat.quirk;

import java.util.ArrayList;
import java.util.List;

import t0.QuirkFilter;

/**
 * Collects the device quirks.
 */
public abstract class QuirkCollector {

    /**
     * Adds one instance for each quirk the filter accepts, in the order checked here; the list is
     * empty when none pass. Every call builds a new list.
     */
    static List collectQuirks(QuirkFilter quirkFilter) {
        List result = new ArrayList();

        if (quirkFilter.a(ImageCaptureRotationOptionQuirk.class,
                ImageCaptureRotationOptionQuirk.f())) {
            result.add(new ImageCaptureRotationOptionQuirk());
        }

        if (quirkFilter.a(SurfaceOrderQuirk.class, SurfaceOrderQuirk.c())) {
            result.add(new SurfaceOrderQuirk());
        }

        if (quirkFilter.a(CaptureFailedRetryQuirk.class, CaptureFailedRetryQuirk.d())) {
            result.add(new CaptureFailedRetryQuirk());
        }

        if (quirkFilter.a(LowMemoryQuirk.class, LowMemoryQuirk.c())) {
            result.add(new LowMemoryQuirk());
        }

        if (quirkFilter.a(LargeJpegImageQuirk.class, LargeJpegImageQuirk.f())) {
            result.add(new LargeJpegImageQuirk());
        }

        if (quirkFilter.a(IncorrectJpegMetadataQuirk.class,
                IncorrectJpegMetadataQuirk.g())) {
            result.add(new IncorrectJpegMetadataQuirk());
        }

        if (quirkFilter.a(ImageCaptureFailedForSpecificCombinationQuirk.class,
                ImageCaptureFailedForSpecificCombinationQuirk.f())) {
            result.add(new ImageCaptureFailedForSpecificCombinationQuirk());
        }

        if (quirkFilter.a(PreviewGreenTintQuirk.class, PreviewGreenTintQuirk.d())) {
            // Unlike the others, this adds the shared PreviewGreenTintQuirk.b instance rather than
            // a new object, so repeated collections hold the same object.
            result.add(PreviewGreenTintQuirk.b);
        }

        return result;
    }
}
