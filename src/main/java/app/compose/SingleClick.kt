/*
 * Wraps clickable so every click runs onClick through a ClickDebouncer, dropping clicks that come
 * within debounceMillis of the previous one.
 */
package app.compose

import androidx.compose.foundation.clickable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.semantics.Role

/**
 * Modifier extension that adds debouncing to click events
 */
fun Modifier.singleClickable(
    enabled: Boolean = true,
    debounceMillis: Long = 400,
    onClickLabel: String? = null,
    role: Role? = null,
    onClick: () -> Unit
): Modifier = composed {
    // This is remembered without keys, so the last-click time survives recomposition and a later
    // debounceMillis value is not picked up.
    val clickDebouncer = remember { ClickDebouncer(debounceMillis) }
    Modifier.clickable(
        enabled = enabled,
        onClickLabel = onClickLabel,
        role = role,
        onClick = { clickDebouncer.click(onClick) }
    )
}
