/*
 * Holds three dimension resource identifiers as compile-time integer constants.
 */
package app.resources;

public abstract class DimenResourceIds {
    public static final int iconRes = 2131165379;
    public static final int paddingRes = 2131165417;
    public static final int marginRes = 2131165418;
}
