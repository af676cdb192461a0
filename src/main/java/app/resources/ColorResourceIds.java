/*
 * Holds two color resource identifiers as compile-time integer constants.
 */
package app.resources;

public abstract class ColorResourceIds {
    public static final int primaryColorRes = 2131034115;
    public static final int secondaryColorRes = 2131034116;
}
