/*
 * Holds two theme resource identifiers as compile-time integer constants.
 */
package app.resources;

public abstract class ThemeResourceIds {
    public static final int primaryThemeRes = 2130969565;
    public static final int secondaryThemeRes = 2130970729;
}
