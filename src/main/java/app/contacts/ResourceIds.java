/*
 * Three int constants: two literal values and one copied from the toolkit R.color entry.
 */
package app.contacts;

public abstract class ResourceIds {
    public static final int firstResId = 2131101031;

    public static final int secondResId = 2131101034;

    public static final int accentColor = com.melvevex.toolkit.R.color.widget_footer_content;
}
