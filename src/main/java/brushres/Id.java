package brushres;

import com.melvevex.toolkit.R;

/**
 * The view ids of the photo editor's brush panel layout that its panel looks up.
 */
public final class Id {
    public static final int brushSlider = R.id.imgly_brush_slider;
    public static final int brushPreviewPopup = R.id.imgly_brush_preview_popup;
    public static final int brushQuickOptionList = R.id.imgly_brush_quick_option_list;
    public static final int brushPreview = R.id.imgly_brush_preview;

    private Id() {}
}
