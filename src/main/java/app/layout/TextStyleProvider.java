/*
 * Declares one method, getStyle, which returns an Insets2 value for implementers to supply.
 */
package app.layout;

public interface TextStyleProvider {

    Insets2 getStyle();
}
