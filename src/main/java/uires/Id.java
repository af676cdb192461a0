package uires;

import com.melvevex.toolkit.R;

/**
 * The view ids of the photo editor's option panels that their panels look up.
 */
public final class Id {
    public static final int optionList = R.id.imgly_option_list;
    public static final int colorPicker = R.id.imgly_color_picker;

    private Id() {}
}
