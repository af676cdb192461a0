package designsystem

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import app.design.AppTheme

/** Content of a ComposeView inside a view-based screen, drawn in the app's theme. */
@Composable
fun ComposeSurface(content: @Composable () -> Unit) {
    AppTheme {
        Surface(content = content)
    }
}
