package fontviews;

import com.melvevex.toolkit.R;

/**
 * The view ids of the photo editor's font preview list item that its view holder looks up.
 */
public final class FontViewIds {
    public static final int sample = R.id.sample;
    public static final int label = R.id.label;
    public static final int contentHolder = R.id.contentHolder;

    private FontViewIds() {}
}
