/*
 * Null-tolerant helpers for measuring a layout. A missing child reads as size zero, a layout id is
 * taken from parent data only when that data is an IdParentData, and a remaining size is reduced
 * without going below zero.
 */
package app.ui3;

import kotlin.ranges.RangesKt;

import layout.IdParentData;
import layout.MeasuredChild;
import layout.ParentDataHolder;

public abstract class MeasureUtils {
    public static final int getHeightOrZero(MeasuredChild child) {
        if (child != null) {
            return child.getHeight();
        }
        return 0;
    }

    public static final Object getParentData(ParentDataHolder holder) {
        IdParentData idData;
        // Parent data of any other type, or null, yields null rather than an exception.
        Object parentData = holder.getParentData();
        if (parentData instanceof IdParentData) {
            idData = (IdParentData) parentData;
        } else {
            idData = null;
        }
        if (idData != null) {
            return idData.getLayoutId();
        }
        return null;
    }

    public static final int getWidthOrZero(MeasuredChild child) {
        if (child != null) {
            return child.getWidth();
        }
        return 0;
    }

    /** Subtracts without going below zero; Integer.MAX_VALUE (unbounded) is kept as is. */
    public static final int coerceAtLeastZero(int i, int i2) {
        // Worked cases: 10 minus 4 gives 6, 3 minus 5 gives 0, and MAX_VALUE minus any amount
        // stays MAX_VALUE.
        if (i == Integer.MAX_VALUE) {
            return i;
        }
        return RangesKt.coerceAtLeast(i - i2, 0);
    }
}
