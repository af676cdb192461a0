package brushres;

import com.melvevex.toolkit.R;

/**
 * The layout of the photo editor's brush panel.
 */
public final class Layout {
    public static final int brushToolPanel = R.layout.imgly_panel_tool_brush;

    private Layout() {}
}
