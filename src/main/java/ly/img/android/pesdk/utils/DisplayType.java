package ly.img.android.pesdk.utils;

/**
 * Simple mutable container for a single value.
 */

public final class DisplayType {
    /**
     * Any value, null included; reads and writes are not synchronized.
     */
    private Object value;

    public DisplayType(Object value) {
        this.value = value;
    }

    public final Object getValue() {
        return value;
    }

    public final void setValue(Object value) {
        this.value = value;
    }
}
