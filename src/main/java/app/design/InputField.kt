/*
 * Builds a labelled outlined text input with optional filtering, a length limit, an error or
 * helper line and a character counter. The field keeps its own copy of the text. Every edit is
 * trimmed and filtered, stored in that copy and then reported through onValueChange. Edits arrive
 * from typing or from the clear button, and a LaunchedEffect copies in new values of text passed
 * by the caller. Whether an error is shown, whether the field is focused and whether a limit is
 * set decide which trailing icon, footer text and counter appear.
 */
package app.design

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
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
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.theme.HintColor
import app.theme.TextColor
import ui.theme.RiseTheme

/**
 * maxLines defaults to 1 for a single-line field and to Int.MAX_VALUE otherwise. The default
 * focusRequester is remembered per call site, so the clear button can refocus the field even when
 * the caller passes none.
 */
@Composable
fun InputField(
    text: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    filter: (Char) -> Boolean = { true },
    onFocusChanged: (FocusState) -> Unit = {},
    focusRequester: FocusRequester = remember { FocusRequester() },
    enabled: Boolean = true,
    required: Boolean = false,
    label: String? = null,
    placeholder: String? = null,
    maxChars: Int? = null,
    singleLine: Boolean = true,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    errorText: String? = null,
    errorContent: (@Composable () -> Unit)? = null,
    helperContent: (@Composable () -> Unit)? = null,
    errorFooter: @Composable ColumnScope.() -> Unit = {},
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    showTrailingIcon: Boolean = true,
    shape: Shape = RoundedCornerShape(8.dp),
    colors: TextFieldColors = TextFieldDefaults.outlinedTextFieldColors(
        textColor = TextColor,
        backgroundColor = Color.White,
    ),
    textFieldModifier: Modifier? = null,
    showCounter: Boolean = false,
    testTag: String? = null,
    labelStyle: TextStyle = RiseTheme.typography.body,
) {
    // Updated from the field's focus callback. It is read only to decide whether the clear button
    // may appear.
    var isFocused by remember { mutableStateOf(false) }
    // An empty errorText still counts as an error for the outline and the icon, but the message
    // row below shows it only when it is not blank.
    val isError = errorText != null || errorContent != null
    // The counter is shown on request, otherwise only for an enabled field in error with a limit.
    val counterVisible = showCounter || (maxChars != null && enabled && isError)

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // Seeded once from text. Later values of text reach it only through the LaunchedEffect
        // below, while local edits write to it directly.
        var currentText by remember { mutableStateOf(text) }

        // Keeps the local copy in step with the text passed in.
        LaunchedEffect(text) {
            // Skips the write when the caller merely echoes back the value this field just
            // reported.
            if (text != currentText) {
                currentText = text
            }
        }

        // Writes the local copy before notifying the caller, so the field shows the edited value
        // even if the caller stores it later or not at all.
        val onTextChange: (String) -> Unit = { value ->
            currentText = value
            onValueChange(value)
        }

        if (label != null) {
            val labelText = buildAnnotatedString {
                // A required field gets a red asterisk before the label, so a label of "Name"
                // reads "*Name".
                if (required) {
                    withStyle(SpanStyle(color = RiseTheme.colors.text.error)) {
                        append("*")
                    }
                }
                append(label)
            }
            Text(
                text = labelText,
                modifier = Modifier.padding(start = 4.dp),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = labelStyle,
            )
        }

        OutlinedTextField(
            value = currentText,
            onValueChange = { changedText ->
                if (maxChars != null && changedText.length >= maxChars) {
                    onTextChange(changedText.substring(0, maxChars).filter(filter))
                } else {
                    onTextChange(changedText.filter(filter))
                }
            },
            modifier = (textFieldModifier ?: Modifier)
                .fillMaxWidth()
                .padding(4.dp)
                .onFocusChanged { focusState ->
                    isFocused = focusState.isFocused
                    // Focus changes are forwarded to the caller after the local flag is updated.
                    onFocusChanged(focusState)
                }
                .then(if (testTag != null) Modifier.testTag(testTag) else Modifier)
                .focusRequester(focusRequester),
            enabled = enabled,
            textStyle = RiseTheme.typography.body,
            placeholder = {
                if (placeholder != null) {
                    Text(
                        text = placeholder,
                        color = HintColor,
                        style = RiseTheme.typography.body,
                    )
                }
            },
            leadingIcon = leadingIcon,
            trailingIcon = if (showTrailingIcon) {
                {
                    // The trailing icon is chosen in order: a caller-supplied icon, then the error
                    // icon when in error, then the clear button. The clear button appears only
                    // with non-empty text in an enabled, focused field.
                    if (trailingIcon != null) {
                        trailingIcon()
                    } else if (isError) {
                        Icon(
                            painter = painterResource(R.drawable.ic_error),
                            contentDescription = stringResource(R.string.error_icon_description),
                            tint = RiseTheme.colors.icon.danger,
                        )
                    } else if (currentText.isNotEmpty() && enabled && isFocused) {
                        Icon(
                            imageVector = Icons.Default.Clear,
                            contentDescription = stringResource(R.string.clear_text_description),
                            modifier = Modifier.clickable {
                                // Clearing goes through the same path as typing, so the caller is
                                // told the text is now empty. Focus is then requested back on the
                                // field.
                                onTextChange("")
                                focusRequester.requestFocus()
                            },
                            tint = colors.textColor(true).value.copy(alpha = LocalContentAlpha.current),
                        )
                    }
                }
            } else {
                // Passing null removes the trailing slot entirely instead of leaving an empty icon
                // area.
                null
            },
            isError = isError,
            visualTransformation = visualTransformation,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = singleLine,
            maxLines = maxLines,
            shape = shape,
            colors = colors,
        )

        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Only one of these fills the start of the row: a non-blank errorText, then
            // errorContent, then helperContent. A weighted Spacer otherwise keeps the counter
            // pushed to the end.
            if (!errorText.isNullOrBlank()) {
                Text(
                    text = errorText,
                    modifier = Modifier
                        .padding(horizontal = 4.dp)
                        .weight(1f),
                    color = RiseTheme.colors.text.error,
                    style = RiseTheme.typography.caption,
                )
            } else if (errorContent != null) {
                errorContent()
            } else if (helperContent != null) {
                helperContent()
            } else {
                Spacer(modifier = Modifier.weight(1f))
            }

            // showCounter alone is not enough, because the counter needs a limit to show against.
            if (maxChars != null && counterVisible) {
                // Screen readers get this localized sentence built from the current length and the
                // limit, in place of the raw "3/10" style text.
                val counterDescription = stringResource(
                    R.string.character_counter_description,
                    currentText.length,
                    maxChars,
                )
                // The counter turns to the danger colour while the field is in error. Otherwise it
                // uses the field's enabled text colour at the current content alpha.
                val counterColor = if (isError) {
                    RiseTheme.colors.icon.danger
                } else {
                    colors.textColor(true).value.copy(alpha = LocalContentAlpha.current)
                }
                Text(
                    text = "${currentText.length}/$maxChars",
                    modifier = Modifier.clearAndSetSemantics {
                        contentDescription = counterDescription
                    },
                    color = counterColor,
                    textAlign = TextAlign.End,
                    style = RiseTheme.typography.caption,
                )
            }
        }

        // The footer follows only a non-blank errorText, not errorContent.
        if (!errorText.isNullOrBlank()) {
            errorFooter()
        }
    }
}
