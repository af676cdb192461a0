package app.campaigns.picker;

/**
 * View ids of the email editor's layout: its root, the bar that takes the top inset, and the container of the
 * editor fragment.
 */
public abstract class ViewIds {
    public static final int rootView = com.melvevex.toolkit.R.id.email_editor_root;
    public static final int bottomBar = com.melvevex.toolkit.R.id.email_editor_inset_bar;
    public static final int container = com.melvevex.toolkit.R.id.email_editor_container;
}
