package resources2;

import com.melvevex.toolkit.R;

/**
 * Icons of the divider's line styles, by the names the divider toolbar reads them under.
 */
public final class DimenIds {
    public static final int solidLine = R.drawable.ic_editor_line_solid;
    public static final int dashedLine = R.drawable.ic_editor_line_dashed;
    public static final int dottedLine = R.drawable.ic_editor_line_dotted;
    public static final int padding = R.drawable.ic_editor_padding;
    public static final int margin = R.drawable.ic_editor_margin;
    public static final int size_small = R.drawable.ic_editor_size_small;
    public static final int size_medium = R.drawable.ic_editor_size_medium;
    public static final int size_large = R.drawable.ic_editor_size_large;

    private DimenIds() {
    }
}
