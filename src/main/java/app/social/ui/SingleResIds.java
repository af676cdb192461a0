/*
 * Holds one int constant, assigned in a static block rather than inline.
 */
package app.social.ui;

public abstract class SingleResIds {
    public static final int idValue;

    static {
        idValue = 2131099812;
    }
}
