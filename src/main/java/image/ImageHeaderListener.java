/*
 * Applies Glide decode options to an Android ImageDecoder once the image header, and so the source
 * size and color space, is known. The constructor reads the requested size plus the decode format,
 * downsample strategy, hardware flag and preferred color space from Options. onHeaderDecoded turns
 * them into decoder settings: allocator, memory policy, partial-image handling, target size and
 * target color space. All fields are final, so every header this listener handles gets the same
 * options.
 */
package image;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.PreferredColorSpace;

import android.graphics.ColorSpace;
import android.graphics.ImageDecoder;
import android.os.Build;
import android.util.Log;
import android.util.Size;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.bitmap.HardwareConfigState;

public final class ImageHeaderListener implements ImageDecoder.OnHeaderDecodedListener {

    private final int requestedWidth;
    private final int requestedHeight;
    private final PreferredColorSpace colorSpace;
    private final HardwareConfigState hardwareConfigState = HardwareConfigState.getInstance();
    private final DecodeFormat decodeFormat;
    private final boolean allowHardware;
    private final DownsampleStrategy downsampler;

    public ImageHeaderListener(
            int requestedWidth, int requestedHeight, Options options) {
        this.requestedWidth = requestedWidth;
        this.requestedHeight = requestedHeight;
        this.decodeFormat = options.get(Downsampler.DECODE_FORMAT);
        this.downsampler = options.get(DownsampleStrategy.OPTION);
        // A missing ALLOW_HARDWARE_CONFIG entry counts as false, so the Boolean is never
        // unboxed from null.
        this.allowHardware = options.get(Downsampler.ALLOW_HARDWARE_CONFIG) != null
                && options.get(Downsampler.ALLOW_HARDWARE_CONFIG);
        this.colorSpace = options.get(Downsampler.PREFERRED_COLOR_SPACE);
    }

    @Override
    public void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source) {
        // When HardwareConfigState refuses a hardware bitmap for this size and flag, decoding
        // falls back to software memory.
        if (hardwareConfigState.isHardwareConfigAllowed(
                requestedWidth, requestedHeight, allowHardware, /* isHardwareConfigSafe= */ false)) {
            decoder.setAllocator(ImageDecoder.ALLOCATOR_HARDWARE);
        } else {
            decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
        }
        // Only PREFER_RGB_565 asks for the low-RAM policy; every other format keeps the decoder's
        // default.
        if (decodeFormat == DecodeFormat.PREFER_RGB_565) {
            decoder.setMemorySizePolicy(ImageDecoder.MEMORY_POLICY_LOW_RAM);
        }
        // Returning false makes ImageDecoder abort on incomplete data instead of returning a
        // partially filled image.
        decoder.setOnPartialImageListener(new ImageDecoder.OnPartialImageListener() {
            public boolean onPartialImage(ImageDecoder.DecodeException exception) {
                return false;
            }
        });

        Size size = info.getSize();

        // Integer.MIN_VALUE is Glide's original-size marker: with it, a 4000x3000 source targets
        // its own 4000 and 3000.
        int targetWidth = requestedWidth == Integer.MIN_VALUE ? size.getWidth() : requestedWidth;
        int targetHeight = requestedHeight == Integer.MIN_VALUE ? size.getHeight() : requestedHeight;
        float scaleFactor = downsampler.getScaleFactor(size.getWidth(), size.getHeight(), targetWidth, targetHeight);

        // Both sides use one factor, keeping the aspect ratio: 0.25 on 4000x3000 gives 1000x750,
        // rounded to the nearest pixel.
        int overriddenTargetWidth = Math.round(scaleFactor * size.getWidth());
        int overriddenTargetHeight = Math.round(scaleFactor * size.getHeight());

        if (Log.isLoggable("ImageDecoder", Log.VERBOSE)) {
            // The sizes are only read here; nothing is logged.
            int originalWidth = size.getWidth();
            int originalHeight = size.getHeight();
        }

        decoder.setTargetSize(overriddenTargetWidth, overriddenTargetHeight);

        // With no preferred color space the decoder keeps its default. From API 28, DISPLAY_P3 is
        // used only when requested and the source itself is wide-gamut; otherwise, and on older
        // releases, sRGB is set.
        if (colorSpace != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                decoder.setTargetColorSpace(
                        ColorSpace.get(
                                colorSpace == PreferredColorSpace.DISPLAY_P3
                                        && info.getColorSpace() != null
                                        && info.getColorSpace().isWideGamut()
                                        ? ColorSpace.Named.DISPLAY_P3
                                        : ColorSpace.Named.SRGB));
            } else {
                decoder.setTargetColorSpace(ColorSpace.get(ColorSpace.Named.SRGB));
            }
        }
    }
}
