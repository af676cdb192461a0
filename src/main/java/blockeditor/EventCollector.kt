/*
 * Passes each edited link the flow emits straight to editor.onDataChanged, one call per emission.
 */
package blockeditor

import app.linkeditor.EditableLink
import kotlinx.coroutines.flow.FlowCollector

class EventCollector(
    private val editor: EditorToolbar
) : FlowCollector<EditableLink> {

    override suspend fun emit(value: EditableLink) {
        editor.onDataChanged(value)
    }
}
