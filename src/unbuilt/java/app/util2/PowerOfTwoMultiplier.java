package app.util2;

import functions.BiOperation;

public final class PowerOfTwoMultiplier implements BiOperation {
    public Integer scaleByPowerOfTwo(int power, int base) {
        // 2^power is truncated to int before multiplying: power 3, base 5 gives 40.
        return (int) Math.pow(2, power) * base;
    }

    @Override
    public Object apply(Object power, Object base) {
        return scaleByPowerOfTwo(((Number) power).intValue(), ((Number) base).intValue());
    }
}
