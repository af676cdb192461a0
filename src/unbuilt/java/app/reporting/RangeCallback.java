/*
 * One method taking only an m00.e_2 and returning an untyped Object.
 */
package app.reporting;

public interface RangeCallback {
    Object invoke(m00.e_2 continuation);
}
