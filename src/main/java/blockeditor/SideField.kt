/*
 * Pairs a label with Compose-observable int state, an allowed range defaulting to 0..99, and an
 * error flag.
 */
package blockeditor

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

data class SideField(
    val label : String,
    val value: MutableIntState,
    val range: IntRange = IntRange(0,99),
    val isError: MutableState<Boolean> = mutableStateOf(false)
)
