package resources2;

import com.melvevex.toolkit.R;

/**
 * Icons of the divider's line styles, by the names the divider toolbar reads them under.
 */
public final class DimenIds {
    public static final int solidLine = R.drawable.ic_editor_line_solid;
    public static final int dashedLine = R.drawable.ic_editor_line_dashed;
    public static final int dottedLine = R.drawable.ic_editor_line_dotted;

    private DimenIds() {
    }
}
