package textres;

import com.melvevex.toolkit.R;

/**
 * The view ids of the photo editor's text font panel layout that its panel looks up.
 */
public final class TextIds {
    public static final int expandView = R.id.imgly_text_font_expand_view;
    public static final int optionList = R.id.imgly_text_font_preview_list;

    private TextIds() {}
}
