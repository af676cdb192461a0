/*
 * Consumes a true state by resetting it to false before calling onSuccess, so a repeat call runs
 * onFailure.
 */
package app.social.editor

import androidx.compose.runtime.MutableState

internal suspend fun UploadStatusCheck(onSuccess: () -> Unit, onFailure: () -> Unit, state: MutableState<Boolean>) {
    if (state.value) {
        state.value = false
        onSuccess()
    } else {
        onFailure()
    }
}
