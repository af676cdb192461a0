/*
 * Wraps a nanosecond long in an object only where one is needed, through box; elsewhere the raw
 * long is passed around and the static Impl helpers give it equality, hashing and text. The
 * instance equals, hashCode and toString delegate to those helpers on the stored value, so the
 * boxed and raw forms behave alike.
 */
package app.time;

/** Boxed nanosecond timestamp; the static helpers work on the raw long value. */
public final class TimestampNs {
    private final long value;

    private TimestampNs(long value) {
        this.value = value;
    }

    public static final TimestampNs box(long value) {
        return new TimestampNs(value);
    }

    public static long constructorImpl(long value) {
        return value;
    }

    /**
     * Returns false for any object that is not a TimestampNs, including null, because instanceof
     * fails on null; otherwise it compares the raw longs.
     */
    public static boolean equalsImpl(long value, Object other) {
        if (!(other instanceof TimestampNs)) {
            return false;
        }
        long otherValue = ((TimestampNs) other).getValue();
        return value == otherValue;
    }

    public static final boolean equalsImpl0(long first, long second) {
        return first == second;
    }

    public static int hashCodeImpl(long value) {
        return Long.hashCode(value);
    }

    public static String toStringImpl(long value) {
        // For example, 42 gives "TimestampNs(value=42)".
        return "TimestampNs(value=" + value + ")";
    }

    public boolean equals(Object other) {
        return equalsImpl(value, other);
    }

    public final long getValue() {
        return this.value;
    }

    public int hashCode() {
        return hashCodeImpl(value);
    }

    public String toString() {
        return toStringImpl(value);
    }
}
