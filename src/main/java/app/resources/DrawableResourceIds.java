/*
 * Holds one drawable resource identifier as a compile-time integer constant.
 */
package app.resources;

public abstract class DrawableResourceIds {
    public static final int logoRes = 2131427342;
}
