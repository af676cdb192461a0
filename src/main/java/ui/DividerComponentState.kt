/*
 * Data-class snapshot of a divider's look, compared field by field.
 */
package ui

import app.layout.Divider
import app.layout.HorizontalAlignment
import app.link.Color2

data class DividerComponentState(
    val format: Divider.Format,
    val alignment: HorizontalAlignment,
    val padding: Divider.Padding,
    val width: Int,
    val color: Color2
){
    /**
     * Computed on each read, so equals and copy ignore it.
     */
    val formatId get() = format.size
}
