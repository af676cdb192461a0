/*
 * Builds Material AlertDialog variants for confirm/cancel flows, from a plain message dialog to
 * dialogs that hold a text field. ConfirmationDialog is the base: it routes the title, body and
 * buttons through the small private helpers, and InputFieldDialog reuses it by passing its field
 * as the body content. ConfirmationDialogWithEditText and showInputFieldDialog build their own
 * AlertDialog but share the same title and button-text helpers, so all buttons get the same
 * primary-coloured bold styling. Text state is hoisted: either held in caller-supplied
 * MutableState objects or fed back through onValueChange callbacks that the caller must apply.
 */
package app.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.AlertDialog
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import app.design.CounterColor
import app.design.HelperTextColor
import app.design.InputFieldDecorationBox
import theme.InputTextColor
import app.resources.R
import app.ui.R as UiR
import ui.theme.AppFontFamily
import ui.theme.inputFieldColors

/**
 * The confirm button is always shown, while the dismiss button appears only when
 * negativeButtonLabel is non-null. When both content and text are given, content is drawn as the
 * body and text only removes the title's bottom padding. The default properties turn off the
 * platform dialog width, so the 24dp padding and the 360dp width cap below decide the width.
 */
@Composable
fun ConfirmationDialog(
    title: String,
    text: String? = null,
    positiveButtonLabel: String,
    negativeButtonLabel: String?,
    onDialogDismiss: () -> Unit,
    onConfirmButtonClicked: () -> Unit,
    onCancelButtonClicked: () -> Unit,
    properties: DialogProperties = DialogProperties(usePlatformDefaultWidth = false),
    content: (@Composable () -> Unit)? = null,
) {
    // Read in the caller's composition and passed as contentColor, so the dialog's text uses the
    // caller's ambient colour instead of the one AlertDialog would derive from its background.
    val contentColor = LocalContentColor.current
    // ConfirmationDialogWithEditText uses the same confirmation_dialog_tag, so UI tests find
    // either dialog by this one tag.
    AlertDialog(
        onDismissRequest = onDialogDismiss,
        confirmButton = {
            confirmButton(onConfirmButtonClicked, positiveButtonLabel)
        },
        modifier = Modifier
            .padding(horizontal = 24.dp)
            .widthIn(max = 360.dp)
            .testTag(stringResource(UiR.string.confirmation_dialog_tag)),
        dismissButton = {
            cancelButton(negativeButtonLabel, onCancelButtonClicked)
        },
        title = {
            dialogTitle(title, text)
        },
        text = {
            dialogBody(content, text)
        },
        contentColor = contentColor,
        properties = properties,
    )
}

/**
 * Adds 8dp of bottom padding only when there is no body text, e.g. text = null gives 8dp and any
 * non-null text gives 0dp.
 */
@Composable
private fun dialogTitle(title: String, text: String?) {
    Text(
        text = title,
        modifier = Modifier.padding(bottom = if (text == null) 8.dp else 0.dp),
        style = MaterialTheme.typography.h6,
    )
}

/**
 * content takes precedence over text, and when both are null nothing is drawn, although
 * ConfirmationDialog still hands AlertDialog a non-null body slot.
 */
@Composable
private fun dialogBody(
    content: (@Composable () -> Unit)?,
    text: String?
) {
    if (content != null) {
        content()
    } else if (text != null) {
        Text(
            text = text,
            style = MaterialTheme.typography.body1,
        )
    }
}

/**
 * Gives the positive button the confirm_button_tag; both ConfirmationDialog and
 * showInputFieldDialog build their positive button through here.
 */
@Composable
private fun confirmButton(onConfirmButtonClicked: () -> Unit, positiveButtonLabel: String) {
    TextButton(
        onClick = onConfirmButtonClicked,
        modifier = Modifier.testTag(stringResource(UiR.string.confirm_button_tag)),
    ) {
        confirmButtonText(positiveButtonLabel)
    }
}

/**
 * Primary colour, bold weight and the button typography; cancelButtonText uses the same styling,
 * so positive, negative and neutral labels look alike.
 */
@Composable
private fun confirmButtonText(positiveButtonLabel: String) {
    Text(
        text = positiveButtonLabel,
        color = MaterialTheme.colors.primary,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.button,
    )
}

@Composable
private fun cancelButton(text: String?, onCancelButtonClicked: () -> Unit) {
    // A null label emits nothing, so the dismiss slot stays present but empty and only the confirm
    // button shows.
    text?.let {
        dismissButton(onCancelButtonClicked, it)
    }
}

/**
 * Unlike confirmButton, this button carries no test tag.
 */
@Composable
private fun dismissButton(onCancelButtonClicked: () -> Unit, text: String) {
    TextButton(onClick = onCancelButtonClicked) {
        cancelButtonText(text)
    }
}

@Composable
private fun cancelButtonText(text: String) {
    Text(
        text = text,
        color = MaterialTheme.colors.primary,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.button,
    )
}

/**
 * booleanState acts as the error-visible flag, stringState as the error message and textState as
 * the field's value; the defaults use rememberSaveable so they survive configuration changes, but
 * callers that pass their own states control that themselves. The text field and counter exist
 * only when text is non-null. initialText is shown as the field's label, not as its starting
 * value, and maxLength only drives the counter; input length is not capped here.
 */
@Composable
fun ConfirmationDialogWithEditText(
    title: String,
    modifier: Modifier = Modifier,
    text: String? = null,
    booleanState: MutableState<Boolean> = rememberSaveable { mutableStateOf(false) },
    stringState: MutableState<String> = rememberSaveable { mutableStateOf("") },
    textState: MutableState<TextFieldValue> = rememberSaveable(stateSaver = TextFieldValue.Saver) { mutableStateOf(TextFieldValue("")) },
    initialText: String = "",
    isNumeric: Boolean = false,
    positiveButtonLabel: String,
    negativeButtonLabel: String,
    onDialogDismiss: () -> Unit,
    onConfirmButtonClicked: () -> Unit,
    onCancelButtonClicked: () -> Unit,
    maxLength: Int = 0,
    properties: DialogProperties = DialogProperties(usePlatformDefaultWidth = false),
) {
    // Attached to the TextField below, and only usable for requestFocus after that node is laid
    // out.
    val focusRequester = remember { FocusRequester() }
    // Plain remember rather than rememberSaveable, so autofocus runs again each time the dialog
    // enters composition, but only once per entry.
    val focusRequested = remember { mutableStateOf(false) }
    // May be null when no software keyboard controller is available, hence the safe call when
    // showing it.
    val keyboardController = LocalSoftwareKeyboardController.current
    val contentColor = LocalContentColor.current
    AlertDialog(
        onDismissRequest = onDialogDismiss,
        confirmButton = {
            TextButton(onClick = onConfirmButtonClicked) {
                // Built inline with TextButton rather than through confirmButton, so this positive
                // button has no confirm_button_tag.
                confirmButtonText(positiveButtonLabel)
            }
        },
        modifier = modifier
            .padding(horizontal = 24.dp)
            .widthIn(max = 360.dp)
            .testTag(stringResource(UiR.string.confirmation_dialog_tag)),
        dismissButton = {
            dismissButton(onCancelButtonClicked, negativeButtonLabel)
        },
        title = {
            dialogTitle(title, text)
        },
        text = if (text != null) {
            {
                Column(modifier = Modifier.fillMaxWidth()) {
                    Text(text = text, style = MaterialTheme.typography.body1)
                    // Every edit hides the error by setting booleanState to false, so a message
                    // shown after a failed confirm disappears as soon as the user types.
                    TextField(
                        value = textState.value,
                        onValueChange = {
                            textState.value = it
                            booleanState.value = false
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .focusRequester(focusRequester)
                            .onGloballyPositioned {
                                // Focus the field and open the keyboard once it is laid out
                                if (!focusRequested.value) {
                                    // Set before requesting focus because onGloballyPositioned
                                    // fires on every layout pass; without the flag each relayout
                                    // would grab focus and reopen the keyboard again.
                                    focusRequested.value = true
                                    focusRequester.requestFocus()
                                    keyboardController?.show()
                                }
                            },
                        textStyle = MaterialTheme.typography.body1,
                        label = { Text(text = initialText) },
                        trailingIcon = {
                            Icon(
                                imageVector = Icons.Default.Clear,
                                contentDescription = stringResource(UiR.string.clear_text),
                                modifier = Modifier.clickable {
                                    // Writes textState directly and skips onValueChange, so
                                    // clearing leaves booleanState as it was.
                                    textState.value = TextFieldValue("")
                                },
                            )
                        },
                        keyboardOptions = if (isNumeric) {
                            // KeyboardType only asks the input method for a numeric keyboard; the
                            // field still accepts whatever characters reach onValueChange.
                            KeyboardOptions(keyboardType = KeyboardType.Number)
                        } else {
                            KeyboardOptions(keyboardType = KeyboardType.Text)
                        },
                        singleLine = true,
                        colors = TextFieldDefaults.textFieldColors(backgroundColor = Color.Transparent),
                    )
                    // The default maxLength of 0 hides the counter; with maxLength = 20 and
                    // "hello" typed it reads 5/20.
                    if (maxLength > 0) {
                        Row(modifier = Modifier.fillMaxWidth()) {
                            // Takes all free width so the counter sits at the end of the row.
                            Spacer(modifier = Modifier.weight(1f))
                            Text(
                                text = "${textState.value.text.length}/$maxLength",
                                color = CounterColor,
                                fontSize = 16.sp,
                                fontStyle = FontStyle.Normal,
                                fontWeight = FontWeight.Normal,
                                fontFamily = AppFontFamily,
                                textAlign = TextAlign.End,
                            )
                        }
                    }
                    // Both values come from the caller, which sets stringState and flips
                    // booleanState to true to show a message under the field.
                    if (booleanState.value) {
                        Text(
                            text = stringState.value,
                            color = MaterialTheme.colors.error,
                            style = MaterialTheme.typography.caption,
                        )
                    }
                }
            }
        } else {
            // With no text there is no body at all, so neither the field nor the counter appears
            // and textState cannot be edited through this dialog.
            null
        },
        contentColor = contentColor,
        properties = properties,
    )
}

/**
 * The field is controlled: text is read from the caller and every edit goes out through
 * onValueChange, so nothing changes on screen until the caller passes the new text back.
 * errorMessage plays two parts: a non-blank value switches colours, cursor and icon tint to their
 * error state, while any non-null value, blank included, is drawn as helper text. maxLength, when
 * non-null, is only shown as a counter. The modifier parameter styles the BasicTextField, not the
 * dialog.
 */
@Composable
fun InputFieldDialog(
    title: String,
    text: String,
    modifier: Modifier = Modifier,
    onValueChange: (String) -> Unit,
    label: String? = null,
    placeholder: String = "",
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    enabled: Boolean = true,
    readOnly: Boolean = false,
    errorMessage: String? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    maxLength: Int? = null,
    textStyle: TextStyle = TextStyle(color = InputTextColor, fontSize = 16.sp, lineHeight = 26.sp),
    focusRequester: FocusRequester = remember { FocusRequester() },
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    minLines: Int = 1,
    colors: TextFieldColors = inputFieldColors(),
    cursorBrush: Brush = SolidColor(colors.cursorColor(!errorMessage.isNullOrBlank()).value),
    positiveButtonLabel: String,
    negativeButtonLabel: String?,
    onDialogDismiss: () -> Unit,
    onConfirmButtonClicked: () -> Unit,
    onCancelButtonClicked: () -> Unit,
) {
    // label is passed as text only so that dialogTitle drops its bottom padding; since content is
    // non-null, dialogBody draws the Column below and the label itself is drawn inside it.
    ConfirmationDialog(
        title = title,
        text = label,
        positiveButtonLabel = positiveButtonLabel,
        negativeButtonLabel = negativeButtonLabel,
        onDialogDismiss = onDialogDismiss,
        onConfirmButtonClicked = onConfirmButtonClicked,
        onCancelButtonClicked = onCancelButtonClicked,
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            if (label != null) {
                Text(
                    text = label,
                    fontSize = 12.sp,
                    style = MaterialTheme.typography.body1,
                )
            }
            // enabled, readOnly, the line limits and the keyboard settings are handed through
            // unchanged; decorationBox wraps innerTextField with the placeholder, colours, shape
            // and clear icon.
            BasicTextField(
                value = text,
                onValueChange = onValueChange,
                modifier = modifier
                    .padding(vertical = 8.dp)
                    .defaultMinSize(minHeight = 42.dp)
                    .focusRequester(focusRequester),
                enabled = enabled,
                readOnly = readOnly,
                textStyle = textStyle,
                keyboardOptions = keyboardOptions,
                keyboardActions = keyboardActions,
                singleLine = singleLine,
                maxLines = maxLines,
                minLines = minLines,
                interactionSource = interactionSource,
                cursorBrush = cursorBrush,
                decorationBox = { innerTextField ->
                    InputFieldDecorationBox(
                        text,
                        singleLine,
                        enabled,
                        !errorMessage.isNullOrBlank(),
                        placeholder,
                        colors,
                        Modifier.defaultMinSize(minHeight = 32.dp),
                        interactionSource,
                        RoundedCornerShape(4.dp),
                        trailingIcon = {
                            AnimatedVisibility(
                                visible = text.isNotEmpty(),
                                enter = fadeIn(),
                                exit = fadeOut(),
                            ) {
                                // The icon fades out once text is empty, and its clickable is also
                                // disabled then, so a tap during the fade-out does nothing.
                                Icon(
                                    painter = painterResource(R.drawable.ic_clear),
                                    contentDescription = stringResource(R.string.clear),
                                    modifier = Modifier
                                        .padding(start = 12.dp)
                                        .clickable(
                                            enabled = text.isNotEmpty(),
                                            role = Role.Button,
                                        ) {
                                            // Focus is requested first so the field keeps or
                                            // regains the keyboard, then the empty string is
                                            // reported and the caller must apply it.
                                            focusRequester.requestFocus()
                                            onValueChange("")
                                        },
                                    tint = colors.trailingIconColor(enabled, !errorMessage.isNullOrBlank()).value,
                                )
                            }
                        },
                        innerTextField = innerTextField,
                    )
                },
            )
            // Absolute.SpaceBetween ignores layout direction; with only the counter present it
            // sits at the left, and with both, the weighted error text fills the remaining width
            // and the counter sits at the right.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Absolute.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                if (errorMessage != null) {
                    Text(
                        text = errorMessage,
                        modifier = Modifier.weight(1f),
                        color = HelperTextColor,
                        fontSize = 12.sp,
                        style = MaterialTheme.typography.body1,
                    )
                }
                // Coloured by labelColor with the shared interactionSource, so the counter follows
                // the field's enabled, error and focus state.
                if (maxLength != null) {
                    Text(
                        text = "${text.length}/$maxLength",
                        modifier = Modifier.padding(start = 16.dp),
                        color = colors.labelColor(enabled, !errorMessage.isNullOrBlank(), interactionSource).value,
                        fontSize = 12.sp,
                        style = MaterialTheme.typography.body1,
                    )
                }
            }
        }
    }
}

/**
 * An input dialog with a neutral button at the start beside the negative and positive ones. The
 * field takes at most [maxLength] characters; [placeholder] shows while it is empty.
 */
@Composable
fun showInputFieldDialog(
    title: String,
    text: String,
    onTextChanged: (String) -> Unit,
    hintText: String,
    positiveButtonText: String,
    negativeButtonText: String,
    neutralButtonText: String,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
    onNeutral: () -> Unit,
    placeholder: String? = null,
    maxLength: Int = Int.MAX_VALUE,
    singleLine: Boolean = false,
    maxLines: Int = Int.MAX_VALUE,
) {
    // Dismissing by tapping outside or pressing back calls onCancel, the same callback as the
    // negative button. The buttons slot replaces AlertDialog's own button layout: the neutral
    // button sits at the start, the spacer pushes negative and positive to the end, and only the
    // positive one goes through confirmButton and gets its test tag. An edit longer than maxLength
    // is dropped whole rather than cut: with maxLength = 5 and text "abcd", pasting "xyz" gives 7
    // characters, so onTextChanged is not called and the text stays "abcd".
    AlertDialog(
        onDismissRequest = onCancel,
        buttons = {
            Row(Modifier.fillMaxWidth().padding(8.dp)) {
                TextButton(onClick = onNeutral) { cancelButtonText(neutralButtonText) }
                Spacer(Modifier.weight(1f))
                TextButton(onClick = onCancel) { cancelButtonText(negativeButtonText) }
                confirmButton(onConfirm, positiveButtonText)
            }
        },
        title = { dialogTitle(title, null) },
        text = {
            TextField(
                value = text,
                onValueChange = { if (it.length <= maxLength) onTextChanged(it) },
                label = { Text(hintText) },
                placeholder = placeholder?.let { { Text(it) } },
                singleLine = singleLine,
                maxLines = maxLines,
                colors = TextFieldDefaults.textFieldColors(backgroundColor = Color.Transparent),
            )
        },
    )
}
