/*
 * Holds one int constant set in a static block, so it is not copied into callers at compile time.
 */
package app.social.ui;

public abstract class SingleResIdsB {
    public static final int idValue;

    static {
        idValue = 2131689488;
    }
}
