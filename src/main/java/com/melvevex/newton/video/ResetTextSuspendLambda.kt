/*
 * Clears the web URL text state when invoked; the given scope is not used.
 */
package com.melvevex.newton.video

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class ResetTextSuspendLambda(private val urlState: MutableState<String>) {
    suspend fun invoke(scope: CoroutineScope) {
        urlState.value = ""
    }
}
