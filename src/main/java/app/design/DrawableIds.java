package app.design;

import com.melvevex.toolkit.R;

/**
 * Drawable ids of the design components' icons.
 */
public final class DrawableIds {
    public static final int textColor = R.drawable.ic_text_color;
    public static final int highlightColor = R.drawable.ic_highlight_color;
    public static final int statusPositive = R.drawable.ic_status_positive;
    public static final int statusNegative = R.drawable.ic_status_negative;
    public static final int statusNeutral = R.drawable.ic_status_neutral;

    private DrawableIds() {
    }
}
