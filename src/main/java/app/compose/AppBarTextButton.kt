/*
 * Renders a text button for app bars with white content, which turns half-transparent when
 * disabled, unless the caller supplies other colors.
 */
package app.compose

import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

@Composable
fun PrimaryAppBarTextButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: ButtonColors = primaryAppBarTextButtonColors(),
) {
    // When enabled is false, TextButton draws the text with disabledContentColor instead of
    // contentColor.
    TextButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        colors = colors
    ) {
        Text(text)
    }
}

@Composable
fun primaryAppBarTextButtonColors(): ButtonColors {
    // Both colors come from this one value, so changing it also changes the disabled shade.
    val activeContent = Color.White
    // Disabled content uses the active color at half opacity
    return ButtonDefaults.textButtonColors(
        contentColor = activeContent,
        disabledContentColor = activeContent.copy(alpha = 0.5f)
    )
}
