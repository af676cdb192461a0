/*
 * Holds two integer resource identifiers as compile-time constants for activity code.
 */
package androidx.activity;

public abstract class ActivityResourceIds {
    public static final int firstActivityRes = 2131362849;
    public static final int secondActivityRes = 2131363170;
}
