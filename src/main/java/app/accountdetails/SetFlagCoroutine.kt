/*
 * A suspend block that sets the given Compose flag to true when run and ignores its scope.
 */
package app.accountdetails

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class SetFlagCoroutine(private val flag: MutableState<Boolean>) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        flag.value = true
    }
}
