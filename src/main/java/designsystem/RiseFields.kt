/*
 * Provides Compose form pieces. RiseTextField wraps a single-line OutlinedTextField with at most
 * one line beneath it. RisePasswordField reuses it with a masking transformation and the password
 * keyboard, and never shows a label because it passes none. RiseSnackbarHost renders a host's
 * snackbars with an optional action button. The field shows its error state whenever error text or
 * error content is given, and the line below it is picked by a fixed precedence.
 */
package designsystem

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import ui.theme.ColorPalette

/** The design system's text field: a label above, the error (when given) below in place of the supporting line. */
@Composable
fun RiseTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    onFocusChanged: (FocusState) -> Unit = {},
    label: String? = null,
    placeholder: String? = null,
    error: String? = null,
    errorContent: (@Composable () -> Unit)? = null,
    supportingContent: (@Composable RowScope.() -> Unit)? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    visualTransformation: VisualTransformation = VisualTransformation.None,
) {
    // The column always fills the width. The caller's modifier goes to the text field inside, so
    // padding or size passed in shapes the field, not the line below it.
    Column(Modifier.fillMaxWidth()) {
        // The field enters its error state when either error form is present, even if errorContent
        // is what ends up shown below. Label and placeholder are only composed when they are
        // non-null.
        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = modifier.fillMaxWidth().onFocusChanged(onFocusChanged),
            label = label?.let { { Text(it) } },
            placeholder = placeholder?.let { { Text(it) } },
            isError = error != null || errorContent != null,
            singleLine = true,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            visualTransformation = visualTransformation,
        )
        // Only one row appears: error text beats errorContent, which beats supportingContent. For
        // example, passing both error = "Required" and supportingContent shows only "Required",
        // coloured with getColor31.
        when {
            error != null -> Row { Text(error, color = ColorPalette.getColor31()) }
            errorContent != null -> Row { errorContent() }
            supportingContent != null -> Row(content = supportingContent)
        }
    }
}

/** A [RiseTextField] whose text is hidden, with the password keyboard. */
@Composable
fun RisePasswordField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    onFocusChanged: (FocusState) -> Unit = {},
    placeholder: String? = null,
    error: String? = null,
    errorContent: (@Composable () -> Unit)? = null,
    supportingContent: (@Composable RowScope.() -> Unit)? = null,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
) = RiseTextField(
    value, onValueChange, modifier, onFocusChanged, placeholder = placeholder, error = error,
    errorContent = errorContent, supportingContent = supportingContent,
    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password), keyboardActions = keyboardActions,
    visualTransformation = PasswordVisualTransformation(),
)

/** Shows the host's snackbars; one with an action label gets a button that calls [onDismiss]. */
@Composable
fun RiseSnackbarHost(hostState: SnackbarHostState, modifier: Modifier = Modifier, onDismiss: () -> Unit) {
    // An action button appears only when the snackbar's visuals carry an action label. It calls
    // onDismiss rather than the snackbar data's own callbacks, so closing the snackbar is left to
    // onDismiss.
    SnackbarHost(hostState, modifier) { data ->
        androidx.compose.material3.Snackbar(
            action = data.visuals.actionLabel?.let { label -> { TextButton(onClick = onDismiss) { Text(label) } } },
        ) { Text(data.visuals.message) }
    }
}
