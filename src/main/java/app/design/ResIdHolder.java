/*
 * Holds one integer resource id constant for a layout.
 */
package app.design;

public abstract class ResIdHolder {
    public final static int layoutId = 2130903047;
}
