/*
 * Holds one int compile-time constant, copied into any class that reads it.
 */
package app.resources3;

public abstract class ColorRes {
    public static final int COLOR = 2131100950;
}
