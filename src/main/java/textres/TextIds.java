package textres;

import com.melvevex.toolkit.R;

/**
 * The view ids of the photo editor's text and text font panel layouts that their panels look up.
 */
public final class TextIds {
    public static final int expandView = R.id.imgly_text_font_expand_view;
    public static final int optionList = R.id.imgly_text_font_preview_list;
    public static final int textInput = R.id.imgly_text_input;
    public static final int footer = R.id.imgly_text_footer;
    public static final int keyboardSpacer = R.id.imgly_text_keyboard_spacer;

    private TextIds() {}
}
