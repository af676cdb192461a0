package app.focus

import androidx.compose.ui.focus.FocusRequester

/** Moves the focus to the field [focusRequester] is attached to (called from a LaunchedEffect, after the field is laid out). */
fun launchFocusRequest(focusRequester: FocusRequester) {
    focusRequester.requestFocus()
}
