/*
 * Holds fixed composable lambdas, including an empty column body and a sample email InputField.
 * The sample is wrapped in a Surface for previews.
 */
package app.design

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object InputFieldSingletons {
    val emptyContent: @Composable (ColumnScope.() -> Unit) = {}
    val emailFieldContent: @Composable (() -> Unit) = {
        InputField(
            text = "",
            onValueChange = {},
            modifier = Modifier.padding(horizontal = 16.dp),
            label = "Email",
            placeholder = "john@example.com",
            errorText = "Error",
        )
    }
    /**
     * Reuses emailFieldContent as the Surface content.
     */
    val previewContent: @Composable (() -> Unit) = {
        Surface(content = emailFieldContent)
    }
}
