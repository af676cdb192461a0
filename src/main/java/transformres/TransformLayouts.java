package transformres;

import com.melvevex.toolkit.R;

/**
 * The layout of the photo editor's transform panel.
 */
public final class TransformLayouts {
    public static final int panelToolTransform = R.layout.imgly_panel_tool_transform;

    private TransformLayouts() {}
}
