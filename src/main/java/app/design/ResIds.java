/*
 * Two integer resource id constants, a primary and a secondary one.
 */
package app.design;

public abstract class ResIds {
    public final static int primaryResId = 2131101032;
    public final static int secondaryResId = 2131101033;
}
