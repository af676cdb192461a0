/*
 * PasswordField wraps InputField for password entry. It keeps a local visibility flag seeded from
 * `visible`, masks the text with PasswordVisualTransformation while that flag is false, and always
 * requests the password keyboard type. Unless the caller supplies trailing content, the default
 * PasswordTrailIcon both reads and flips that flag. Its red error icon appears whenever helperText
 * is non-empty, the same text InputField receives as errorText.
 */
package app.design

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import ui.theme.ColorPalette

@Composable
fun PasswordField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    onFocus: (FocusState) -> Unit = {},
    focusRequester: FocusRequester = remember { FocusRequester() },
    enabled: Boolean = true,
    label: String? = null,
    placeholder: String? = null,
    maxLength: Int? = null,
    singleLine: Boolean = true,
    helperText: String? = null,
    leadingContent: (@Composable () -> Unit)? = null,
    actions: @Composable RowScope.() -> Unit = {},
    supportingContent: (@Composable () -> Unit)? = null,
    trailingContent: (@Composable () -> Unit)? = null,
    visible: Boolean = false,
    textFieldModifier: Modifier? = null,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
) {
    // mutableStateOf reads `visible` only on first composition, and remember keeps the flag across
    // recompositions. A user's toggle therefore persists until the caller passes a different
    // `visible`.
    var isVisible by remember { mutableStateOf(visible) }

    // Keeps the local toggle in sync when the caller changes `visible`.
    LaunchedEffect(visible) {
        // The effect restarts only when `visible` changes, so recomposing with the same value
        // leaves a user toggle intact. The new value shows on the recomposition after the effect
        // runs.
        isVisible = visible
    }

    // maxLength feeds both maxChars and showCounter. For example, maxLength = 20 sets a
    // 20-character limit and turns the counter on, while null turns the counter off. In the
    // trailing slot, `trailingContent?.invoke()` returns Unit and never null, so the elvis branch
    // is taken only when trailingContent itself is null.
    InputField(
        text = value,
        onValueChange = onValueChange,
        modifier = modifier,
        onFocusChanged = onFocus,
        focusRequester = focusRequester,
        enabled = enabled,
        label = label,
        placeholder = placeholder,
        maxChars = maxLength,
        singleLine = singleLine,
        errorText = helperText,
        leadingIcon = leadingContent,
        helperContent = supportingContent,
        visualTransformation = if (isVisible) VisualTransformation.None else PasswordVisualTransformation(),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
        keyboardActions = keyboardActions,
        textFieldModifier = textFieldModifier,
        showCounter = maxLength != null,
        // Caller-supplied trailing content replaces the visibility toggle.
        trailingIcon = {
            trailingContent?.invoke() ?: PasswordTrailIcon(
                visible = isVisible,
                onToggle = { isVisible = it },
                showError = !helperText.isNullOrEmpty()
            )
        }
    )
}

/**
 * Draws the show/hide toggle icon and, optionally, an error icon side by side, spaced 8dp apart
 * and padded 12dp at the end. All visibility changes go through onToggle, so this composable holds
 * no state of its own.
 */
@Composable
private fun PasswordTrailIcon(
    visible: Boolean,
    onToggle: (Boolean) -> Unit,
    showError: Boolean,
    modifier: Modifier = Modifier,
    tint: Color = ColorPalette.getColor08(),
) {
    // Tapping the button area passes the negation of `visible`. The icons' own clickable modifiers
    // instead pass an explicit true or false and add accessibility click labels.
    IconButton(onClick = { onToggle(!visible) }) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.padding(vertical = 4.dp).padding(end = 12.dp)
        ) {
            // The icon names the action the tap performs: while the text is shown it offers
            // "hide", and while masked it offers "show".
            if (visible) {
                Icon(
                    painter = painterResource(DrawableIds.hidePassword),
                    contentDescription = stringResource(StringIds.hide),
                    modifier = modifier.clickable(
                        onClickLabel = stringResource(StringIds.hideClickLabel),
                        onClick = { onToggle(false) }
                    ),
                    tint = tint
                )
            } else {
                Icon(
                    painter = painterResource(DrawableIds.showPassword),
                    contentDescription = stringResource(StringIds.show),
                    modifier = modifier.clickable(
                        onClickLabel = stringResource(StringIds.showClickLabel),
                        onClick = { onToggle(true) }
                    ),
                    tint = tint
                )
            }
            // The error icon is tinted red regardless of the `tint` parameter, which applies only
            // to the toggle icons.
            if (showError) {
                Icon(
                    painter = painterResource(DrawableIds.error),
                    contentDescription = stringResource(StringIds.error),
                    tint = Color.Red
                )
            }
        }
    }
}
