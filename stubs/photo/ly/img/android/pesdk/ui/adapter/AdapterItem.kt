/*
 * Stands in for the img.ly SDK's AdapterItem (not in the first commit, not served): an entry of the
 * editor's lists; an entry of the tool menu is named by its tool id and makes the tool's panel. The
 * list items of this version (DataSourceInterface) are such entries.
 */
package ly.img.android.pesdk.ui.adapter

import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.panels.AbstractToolPanel

interface AdapterItem {
    /** The tool id; list items that open no tool have none. */
    val id: String?
        get() = null

    /** The tool's panel, null when the entry opens no tool or the tool is not in the build. */
    fun createPanel(stateHandler: StateHandler): AbstractToolPanel? = null
}
