/*
 * Holds the fixed list of eleven text style property names, from "align" to "links".
 */
package app.layout;

public abstract class TextStyleKeys {
    private static final String[] propertyNames = {"align", "lineHeight", "valign", "padding", "fontFamily", "color", "fontSize", "fontWeight", "textDecoration", "fontStyle", "links"};

    /**
     * Returns the array itself, so a change made through it is seen by every caller.
     */
    public static final String[] getPropertyNames() {
        return propertyNames;
    }
}
