package textres;

import com.melvevex.toolkit.R;

/**
 * The layouts of the photo editor's text tool panels.
 */
public final class TextLayouts {
    public static final int panelToolTextFont = R.layout.imgly_panel_tool_text_font;
    public static final int panelToolText = R.layout.imgly_panel_tool_text;

    private TextLayouts() {}
}
