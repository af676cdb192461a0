package ly.img.android.pesdk.ui.model.state

import ly.img.android.pesdk.backend.model.state.manager.ImglyState
import configs.ConfigCollection
import ly.img.android.pesdk.ui.model.data.PanelData
import ly.img.android.pesdk.ui.model.data.TitleData

/**
 * The current UI State of the activity
 */
class UiState : ImglyState() {
    /**
     * The current selectedId
     */
    private var menuStateId: String? = null

    /**
     * The current selected title panel
     */
    val selectedTitle: TitleData? get() = menuStateId?.let { titleRegistry.getConfig(it) as TitleData? }

    /**
     * These registries live in the companion object, so every UiState instance shares one set of
     * titles and panels.
     */
    companion object {
        /**
         * The registry of the titles
         */
        private var titleRegistry = ConfigCollection(TitleData::class.java)

        /**
         * The registry of the panels
         */
        private var panelRegistry = ConfigCollection(PanelData::class.java)

        /**
         * Get the registry entry of the given [PanelData]
         *
         * @return [ConfigCollection]
         */
        @JvmStatic
        fun getPanelRegistry(panel: PanelData) = panelRegistry.getConfig(panel.id)

        /**
         * Get the registry entry of the given [TitleData]
         *
         * @return [ConfigCollection]
         */
        @JvmStatic
        fun getTitleRegistry(title: TitleData) = titleRegistry.getConfig(title.id)

        /**
         * Search a [PanelData] by its id.
         *
         * @param id the id of the state
         * @return [PanelData]
         */
        fun findPanelById(id: String): PanelData = panelRegistry.getConfig(id) as PanelData

        /**
         * Registers a tool's [PanelData] under its id (a tool's module does so as it loads).
         */
        @JvmStatic
        fun addPanel(panel: PanelData) = panelRegistry.addConfig(panel)

        /**
         * Search a registered tool menu item by its tool id.
         *
         * @return the item, or null if none is registered under [id]
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <T> findItem(id: String): T? = panelRegistry.getConfig(id) as T?
    }

    /**
     * Select the given menu state.
     *
     * @param menuState The new current state
     */
    fun selectMenuState(menuState: UiStateMenu) {
        // Only the id is stored. selectedTitle looks it up in titleRegistry on every read, so it
        // follows whatever is registered under that id at that time.
        menuStateId = menuState.currentToolData.id
    }
}
