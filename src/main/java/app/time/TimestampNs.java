package app.time;

/** Boxed nanosecond timestamp; the static helpers work on the raw long value. */
public final class TimestampNs {
    private final long value;

    private TimestampNs(long j) {
        this.value = j;
    }

    public static final TimestampNs box(long j) {
        return new TimestampNs(j);
    }

    /**
     * The raw long is the representation, so no object is allocated here.
     */
    public static long constructorImpl(long value) {
        return value;
    }

    /**
     * Equal only to another TimestampNs with the same long; a boxed Long never matches.
     */
    public static boolean equalsImpl(long arg0, Object other) {
        if (!(other instanceof TimestampNs)) {
            return false;
        }
        long value = ((TimestampNs) other).getValue();
        return arg0 == value;
    }

    public static final boolean equalsImpl0(long arg0, long arg1) {
        return arg0 == arg1;
    }

    /**
     * Uses Long.hashCode, so equal values always give equal hashes, boxed or raw.
     */
    public static int hashCodeImpl(long arg0) {
        return Long.hashCode(arg0);
    }

    public static String toStringImpl(long value) {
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
