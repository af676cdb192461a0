/*
 * Models the editor as either idle or editing in one EditMode.
 */
package app.gradient

internal sealed interface EditorState {
    object Idle : EditorState
    data class Editor(val editMode: EditMode) : EditorState
}
