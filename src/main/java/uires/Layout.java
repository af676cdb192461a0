package uires;

import com.melvevex.toolkit.R;

/**
 * The layouts of the photo editor's option panels.
 */
public final class Layout {
    public static final int colorOptionToolPanel = R.layout.imgly_panel_tool_color_option;

    private Layout() {}
}
