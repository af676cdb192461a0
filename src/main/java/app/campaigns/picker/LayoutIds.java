/*
 * Holds one id, the toolkit activity_email_editor layout.
 */
package app.campaigns.picker;

public abstract class LayoutIds {
    public static final int layoutId = com.melvevex.toolkit.R.layout.activity_email_editor;
}
