/*
 * Supplies toolbar button colours from six fixed values, chosen by whether a button is enabled and
 * checked. The background and content lookups follow the same rule, and equality and hashing are
 * by value over all six colours.
 */
package blockeditor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.Color

@Immutable
internal class DefaultButtonColors(
    private val uncheckedBackground: Color,
    private val checkedBackground: Color,
    private val uncheckedContent: Color,
    private val checkedContent: Color,
    private val disabledBackground: Color,
    private val disabledContent: Color,
) : ToolbarButtonColors {
    @Composable
    override fun backgroundColor(
        checked: Boolean,
        enabled: Boolean
    ): State<Color> {
        // Disabled wins over checked: with enabled false, disabledBackground is returned whatever
        // checked is; rememberUpdatedState hands back a State that takes the new colour on
        // recomposition.
        return rememberUpdatedState(
            if (enabled) {
                if (!checked) {
                    uncheckedBackground
                } else {
                    checkedBackground
                }
            } else {
                disabledBackground
            }
        )
    }

    @Composable
    override fun contentColor(
        checked: Boolean,
        enabled: Boolean
    ): State<Color> {
        // Same selection as backgroundColor, applied to the content colours.
        return rememberUpdatedState(
            if (enabled) {
                if (!checked) {
                    uncheckedContent
                } else {
                    checkedContent
                }
            } else {
                disabledContent
            }
        )
    }

    /**
     * Two instances are equal only when they have the same class and all six colours match, so
     * separately built but identical colour sets compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        other as DefaultButtonColors
        if (uncheckedBackground != other.uncheckedBackground) return false
        if (checkedBackground != other.checkedBackground) return false
        if (uncheckedContent != other.uncheckedContent) return false
        if (checkedContent != other.checkedContent) return false
        if (disabledBackground != other.disabledBackground) return false
        if (disabledContent != other.disabledContent) return false
        return true
    }

    /**
     * Combines the same six colours with the 31 multiplier, so equal instances give equal hashes.
     */
    override fun hashCode(): Int {
        var result = uncheckedBackground.hashCode()
        result = 31 * result + checkedBackground.hashCode()
        result = 31 * result + uncheckedContent.hashCode()
        result = 31 * result + checkedContent.hashCode()
        result = 31 * result + disabledBackground.hashCode()
        result = 31 * result + disabledContent.hashCode()
        return result
    }
}
