/*
 * Holds one int compile-time constant, inlined into the classes that read it.
 */
package app.resources3;

public abstract class StyleRes {
    public static final int STYLE = 2131886088;
}
