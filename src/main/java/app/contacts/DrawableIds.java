package app.contacts;

import com.melvevex.toolkit.R;

/**
 * Drawable ids of the contacts widgets' icons.
 */
public final class DrawableIds {
    public static final int contactsIcon = R.drawable.widget_status_icon;
    public static final int labelIcon = R.drawable.widget_footer_icon;
    /** The delta widget's configuration screen header. */
    public static final int headerIcon = R.drawable.widget_status_icon;

    /** The segments picker's help icon. */
    public static final int tooltip_icon = R.drawable.ic_tooltip_info;

    /** The contacts list when a search or filter matches nothing. */
    public static final int noMatchingContactsImage = R.drawable.ic_search;
    /** The device contacts picker's empty state and import info icons. */
    public static final int emptyStateIcon = R.drawable.empty_contacts;
    public static final int infoIcon = R.drawable.ic_info;
}
