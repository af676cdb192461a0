/*
 * Stands in for the img.ly SDK's AdapterItem (not in the first commit, not served): an entry of
 * the editor's tool menu, named by its tool id, that makes the tool's panel.
 */
package ly.img.android.pesdk.ui.adapter

import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.panels.AbstractToolPanel

interface AdapterItem {
    /** The tool id. */
    val id: String

    /** The tool's panel, null when the tool is not in the build. */
    fun createPanel(stateHandler: StateHandler): AbstractToolPanel?
}
