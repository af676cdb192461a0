package blockeditor

import app.range.TextRange2
import app.state.MutableBooleanState
import app.state.mutableStateOf

/**
 * Range defaults to 0 through 99; each field gets its own error flag.
 */
data class SideField(
    val label : String,
    val value: MutableBooleanState,
    val range: TextRange2 = TextRange2(0,99),
    val isError: MutableBooleanState = mutableStateOf(false)
)
