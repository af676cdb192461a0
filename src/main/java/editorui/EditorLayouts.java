package editorui;

import com.melvevex.toolkit.R;

/**
 * The layouts of the photo editor's tool panels.
 */
public final class EditorLayouts {
    public static final int menuPanel = R.layout.imgly_panel_tool_menu;

    private EditorLayouts() {}
}
