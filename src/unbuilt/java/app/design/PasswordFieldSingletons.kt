package app.design

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.Modifier
import u2.Surface
import y1.Column
import androidx.compose.foundation.layout.ColumnScope
import y1.padding

object PasswordFieldSingletons {
    /**
     * Three preview states: plain, secure, and a 22-character value over its 12-character limit
     * with an error shown.
     */
    private val passwordFieldsLambda: @Composable () -> Unit = {
        Column(modifier = Modifier.padding(16.dp)) {
            PasswordField(
                value = "password1",
                onValueChange = {},
                placeholder = "Current password"
            )

            PasswordField(
                value = "password1",
                onValueChange = {},
                placeholder = "Current password",
                isSecure = true
            )

            PasswordField(
                value = "somereallylongpassword",
                onValueChange = {},
                placeholder = "Current password",
                maxCharacters = 12,
                errorMessage = "Exceeds maximum characters allowed!"
            )
        }
    }

    /**
     * Empty content; invoking it adds nothing to the column.
     */
    val contentLambda: @Composable ColumnScope.() -> Unit = {}

    /**
     * Places the preview fields on a Surface background.
     */
    private val supportingTextLambda: @Composable () -> Unit = {
        Surface(content = passwordFieldsLambda)
    }
}
