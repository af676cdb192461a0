/*
 * Provides two stateless Material 3 inputs for the block editor: a single-line outlined text field
 * that reports focus changes, and a slider over an integer range that reports whole numbers. The
 * caller holds each value and must pass back what onValueChange gives, or the control will not
 * move.
 */
package widgets

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Slider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged

/** The block editor's one-line number field; [onFocusChanged] reports focus changes. */
@Composable
fun EditorTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    onFocusChanged: (FocusState) -> Unit = {},
    isError: Boolean = false,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
) {
    // The focus listener is chained after the caller's modifier, so any modifiers the caller
    // passes still apply to the field.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.onFocusChanged(onFocusChanged),
        isError = isError,
        singleLine = true,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
    )
}

/** A slider over [range]; a null [value] (no number typed) shows the slider at the range's start. */
@Composable
fun ValueSlider(
    value: Int?,
    range: IntRange,
    onValueChange: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The slider works in floats; toInt truncates and coerceIn clamps the result into range, so
    // 4.7 over 0..10 is reported as 4.
    Slider(
        value = (value ?: range.first).toFloat(),
        onValueChange = { onValueChange(it.toInt().coerceIn(range)) },
        modifier = modifier,
        valueRange = range.first.toFloat()..range.last.toFloat(),
    )
}
