/*
 * Applies each emitted color to the editor through setColor, one call per emission.
 */
package blockeditor

import app.gradient.EditableColor
import kotlinx.coroutines.flow.FlowCollector

class ItemCollector(
    private val editor: EditorToolbar
) : FlowCollector<EditableColor> {

    override suspend fun emit(value: EditableColor) {
        editor.setColor(value)
    }
}
