/*
 * Holds two int constants that callers copy in at compile time.
 */
package app.di3;

public abstract class StyleResourceIds {
    public static final int primaryStyleId =  2131820552;

    public static final int secondaryStyleId =  2131820559;
}
