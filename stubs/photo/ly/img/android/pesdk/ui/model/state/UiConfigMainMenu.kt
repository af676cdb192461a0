/*
 * Stands in for the img.ly SDK's UiConfigMainMenu (not in the first commit, not served): the
 * editor's main menu configuration, a settings model of the editor's settings list: its tool list,
 * the quick options of its sub menu (undo, redo ...) and their filter, the tool opened first, and whether closing asks before the changes are dropped. Loading it registers the main
 * menu's panel under the main menu's tool id (UiStateMenu loads it by name before it opens the menu).
 */
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.model.data.PanelData
import items.QuickOptionsItem
import ly.img.android.pesdk.ui.panels.MenuToolPanel
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList
import ly.img.android.pesdk.utils.DataSourceArrayList
import unnamed.ItemFilter

open class UiConfigMainMenu : ImglySettings {

    constructor() : super()

    protected constructor(parcel: Parcel) : super(parcel)

    /** The tools of the main menu. */
    var toolList: DataSourceIdItemList<AbstractIdItem> by Property(DataSourceIdItemList(), "UiConfigMainMenu.TOOLS")

    /** The quick options of the main menu's sub menu; none unless configured. */
    var quickOptionList: DataSourceArrayList<QuickOptionsItem> by Property(DataSourceArrayList(0), "UiConfigMainMenu.QUICK_OPTIONS")

    /** Which quick options the sub menu shows; all by default. */
    var itemFilter: ItemFilter<QuickOptionsItem> = ItemFilter { true }

    /** The tool the editor opens on start, null for none. */
    var initialToolId: String? by Property(null, "UiConfigMainMenu.INITIAL_TOOL")

    /** Whether closing the editor with changes asks first. */
    var showCancelConfirmation: Boolean by Property(true, "UiConfigMainMenu.CANCEL_CONFIRMATION")

    /** True when the editor was started from a saved state of an earlier run. */
    var isRestoredState: Boolean = false

    companion object {
        init {
            UiState.addPanel(PanelData("imgly_tool_mainmenu").apply { dataClass = MenuToolPanel::class.java })
        }

        /** The id of the transform (crop) tool. */
        const val transformToolId = "imgly_tool_transform"

        @JvmField
        val CREATOR = object : Parcelable.Creator<UiConfigMainMenu> {
            override fun createFromParcel(source: Parcel) = UiConfigMainMenu(source)
            override fun newArray(size: Int) = arrayOfNulls<UiConfigMainMenu>(size)
        }
    }
}
