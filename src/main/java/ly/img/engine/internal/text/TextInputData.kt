/*
 * Holds text, a selection range, optional selection bounds and a flag to hide the action mode; as
 * a data class, it compares by field values.
 */
package ly.img.engine.internal.text

import android.graphics.RectF

internal data class TextInputData(
    val text: String,
    val selectionStart: Int,
    val selectionEnd: Int,
    val selectionRect: RectF?,
    val forceHideActionMode: Boolean,
)
