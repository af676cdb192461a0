package app.design

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import ui.theme.ThemedContent

/**
 * Follows the system dark setting unless darkTheme is passed explicitly.
 */
@Composable
fun AppTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    ThemedContent(darkTheme, content = content)
}
