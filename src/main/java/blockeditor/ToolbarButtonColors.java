package blockeditor;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;

/**
 * Colors of a block editor toolbar button, resolved from the button's two state flags.
 */
public interface ToolbarButtonColors {
    /**
     * Returns state that is observed while composing, so a color change recomposes its readers.
     */
    State enabledColors(boolean reacts, boolean reacts2, Composer composer, int changed);

    State disabledColors(boolean reacts, boolean reacts2, Composer composer, int changed);
}
