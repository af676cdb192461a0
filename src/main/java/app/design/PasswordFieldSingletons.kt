/*
 * Holds composable lambdas that show PasswordField in sample states. The password lambda stacks
 * three fields in a column padded by 16 dp, and the Surface lambda wraps that stack. Each
 * onValueChange does nothing, so every field keeps its fixed value.
 */
package app.design

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.Modifier
import androidx.compose.material.Surface
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding

object PasswordFieldSingletons {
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
                visible = false
            )

            // This 22-character value is longer than maxLength 12, which shows the field in that
            // state with its helper text.
            PasswordField(
                value = "somereallylongpassword",
                onValueChange = {},
                placeholder = "Current password",
                maxLength = 12,
                helperText = "Exceeds maximum characters allowed!"
            )
        }
    }

    /**
     * This is an empty block, so it emits nothing when used as column content.
     */
    val contentLambda: @Composable ColumnScope.() -> Unit = {}

    private val supportingTextLambda: @Composable () -> Unit = {
        Surface(content = passwordFieldsLambda)
    }
}
