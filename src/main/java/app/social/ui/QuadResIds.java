/*
 * Holds four int constants set in a static block, so they are not compile-time constants and
 * callers read them at run time.
 */
package app.social.ui;

public abstract class QuadResIds {
    public static final int firstId;
    public static final int secondId;
    public static final int thirdId;
    public static final int fourthId;

    static {
        firstId = 2131558443;
        secondId = 2131558820;
        thirdId = 2131559214;
        fourthId = 2131559215;
    }
}
