/*
 * Multiplies a base by two raised to a power, exposed as a Kotlin two-argument function over
 * Number arguments.
 */
package app.util2;

import kotlin.jvm.functions.Function2;

public final class PowerOfTwoMultiplier implements Function2 {
    public Integer scaleByPowerOfTwo(int power, int base) {
        return (int) Math.pow(2, power) * base;
    }

    @Override
    public Object invoke(Object power, Object base) {
        return scaleByPowerOfTwo(((Number) power).intValue(), ((Number) base).intValue());
    }
}
