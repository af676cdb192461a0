/*
 * Holds two style resource identifiers as compile-time integer constants.
 */
package app.resources;

public abstract class StyleResourceIds {
    public static final int primaryStyleRes = 2132017585;
    public static final int secondaryStyleRes = 2132018068;
}
