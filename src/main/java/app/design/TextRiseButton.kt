/*
 * Offers a button with only a text label and forwards every setting to RiseButton, using primary,
 * filled, large and enabled as the defaults.
 */
package app.design

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.material.Text
import androidx.compose.foundation.layout.RowScope

@Composable
fun TextRiseButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    color: BadgeColor = BadgeColor.Primary,
    variant: BadgeVariant = BadgeVariant.Filled,
    size: BadgeSize = BadgeSize.Large,
    enabled: Boolean = true
) {
    RiseButton(
        onClick = onClick,
        color = color,
        variant = variant,
        size = size,
        enabled = enabled,
        modifier = modifier
    ) {
               textRiseButtonLabel(text)
    }
}

@Composable
private fun RowScope.textRiseButtonLabel(text: String) {
    // Unlike the label in FloatingContentUnavailableView, this sets no colour, weight or style.
    Text(text)
}
