/*
 * Small helpers for placing a hosted View from Compose coordinates, negating numbers and choosing
 * an interop mode.
 */
package androidx.compose.ui.viewinterop;

import android.view.View;

import d5.OffsetCodec;

import f5.NodeCoordinates;

import y4.InteropHolderBase;
import y4.InteropModes;

public abstract class ViewInteropUtils {
    /**
     * One shared anonymous InteropHolderBase is created with the class and returned by every
     * getDefaultInteropHolder call.
     */
    private static final InteropHolder defaultInteropHolder = new InteropHolderBase() {
    };

    public static final InteropHolder getDefaultInteropHolder() {
        return defaultInteropHolder;
    }

    public static final void layoutView(View $this$layoutView, NodeCoordinates coordinates) {
        applyLayoutOffset($this$layoutView, coordinates);
    }

    public static final float negateInt(int $this$negateInt) {
        return negateIntToFloat($this$negateInt);
    }

    public static final float negateFloat(float $this$negateFloat) {
        return negateFloatValue($this$negateFloat);
    }

    public static final int toInteropMode(int $this$toInteropMode) {
        return selectInteropMode($this$toInteropMode);
    }

    private static final void applyLayoutOffset(View $this$applyLayoutOffset, NodeCoordinates coordinates) {
        // The long packs two floats, x in the high 32 bits and y in the low 32, and each is
        // rounded. Example: x 12.6 and y 3.4 give left 13 and top 3, and a measured width of 100
        // gives right 113.
        long offset = OffsetCodec.h(coordinates.D());
        int left = Math.round(Float.intBitsToFloat((int) (offset >> 32)));
        int top = Math.round(Float.intBitsToFloat((int) (offset & 4294967295L)));
        $this$applyLayoutOffset.layout(left, top, $this$applyLayoutOffset.getMeasuredWidth() + left, $this$applyLayoutOffset.getMeasuredHeight() + top);
    }

    private static final float negateIntToFloat(int $this$negate) {
        return ((float) $this$negate) * -1.0f;
    }

    private static final float negateFloatValue(float $this$negate) {
        return $this$negate * -1.0f;
    }

    private static final int selectInteropMode(int $this$toInteropMode) {
        // Zero maps to InteropModes.a.c(); every other value, negatives included, maps to b().
        return $this$toInteropMode == 0 ? InteropModes.a.c() : InteropModes.a.b();
    }
}
