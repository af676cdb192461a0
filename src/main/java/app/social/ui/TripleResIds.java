/*
 * Holds three int constants assigned in a static block, so callers read them at run time, not at
 * compile time.
 */
package app.social.ui;

public abstract class TripleResIds {
    public static final int firstId;
    public static final int secondId;
    public static final int thirdId;

    static {
        firstId = 2131820550;
        secondId = 2131820551;
        thirdId = 2131820557;
    }
}
