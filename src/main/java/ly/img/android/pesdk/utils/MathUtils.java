package ly.img.android.pesdk.utils;

/**
 * MathUtils object provides some global math functions
 */

public abstract class MathUtils {


    /**
     * Computes q mod n in the definition of mathematics. The result will be in the range of
     * [0, ..., n)
     *
     * @param q the dividend
     * @param n the divisor
     * @return the result
     */
    public static final int positiveModulo(int q, int n) {
        // Example: q = -7, n = 3 gives -7 % 3 = -1, then (-1 + 3) % 3 = 2. n must not be zero.
        return (q % n + n) % n;
    }

    public static final double clampDouble(double q, double min, double max) {
        return MathHelper.clampDouble(q, min, max);
    }

    public static final float clampFloat(float q, float min, float max) {
        return MathHelper.clampFloat(q, min, max);
    }

    public static final long clampLong(long q, long min, long max) {
        return MathHelper.clampLong(q, min, max);
    }

    public static final int clampInt(int q, int min, int max) {
        return MathHelper.clampInt(q, min, max);
    }

    /**
     * Rounds a value to the nearest multiple of another value
     *
     * @param value the value to round.
     * @param to    the value to round to.
     * @return the rounded result.
     */
    public static final long roundToMultiple(long value, long to) {
        // Example: value 12, to 10 gives remainder 2 < 5, so 10; value 16 gives remainder 6, so
        // 20.
        long remainder = value % to;
        return remainder < to / 2
                ? value - remainder
                : value + (to - remainder);
    }
}
