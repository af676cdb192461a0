package itemviews;

import com.melvevex.toolkit.R;

/**
 * The view ids of the photo editor's list item layouts that the item view holders look up.
 */
public final class ItemViewIds {
    public static final int label = R.id.label;
    public static final int image = R.id.image;
    public static final int contentHolder = R.id.contentHolder;
    public static final int color = R.id.color;
    public static final int optionIcon = R.id.optionIcon;

    private ItemViewIds() {}
}
