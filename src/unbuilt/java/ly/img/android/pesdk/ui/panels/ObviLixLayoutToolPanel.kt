/*
 * Lists ObviLix designs and applies the one the user picks to the selected ObviLix layer.
 * onAttached loads obviLixList2 into an ItemAdapter, keeps the selected layer's settings and calls
 * setSelection, which highlights the item whose id matches the layer's sticker config id without
 * its version. A click reads the selected layer again through findObviLixSettings and resolves the
 * item to an AbstractTextLayout. It then stores that layout's id in the UI state, sets it as the
 * sticker config, gives the layer a new seed and calls saveLocalState. refresh repeats the
 * selection step when the selected layer is an ObviLix layer.
 */
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import androidx.annotation.Keep
import commonui.R as CommonR
import app.items.ObviLixItem
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.layer.ObviLixLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.adapter.AdapterItem
import ly.img.android.pesdk.ui.adapter.ItemAdapter
import ly.img.android.pesdk.ui.model.state.UiConfigObviLix
import ly.img.android.pesdk.ui.model.state.UiStateObviLix
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import ly.img.android.pesdk.utils.ViewHidingAnimatorListener
import app.obvilix.AbstractTextLayout
import textdesignpanel.R

open class ObviLixLayoutToolPanel @Keep constructor(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {
  private val layerListSettings: LayerListSettings
  private val obviLixUiState: UiStateObviLix
  private val obviLixConfig: UiConfigObviLix
  private val assetConfig: AssetConfig

  private var listView: HorizontalListView? = null
  private var adapter: ItemAdapter? = null

  private lateinit var obviLixList: DataSourceIdItemList
  /**
   * This is set in onAttached and refresh and is used only to highlight the selection; clicks read
   * the selected layer again instead of using it.
   */
  private var currentSettings: ObviLixLayerSettings? = null

  init {
    obviLixUiState = stateHandler[UiStateObviLix::class]
    layerListSettings = stateHandler[LayerListSettings::class]
    obviLixConfig = stateHandler[UiConfigObviLix::class]
    assetConfig = stateHandler[AssetConfig::class]
  }

  private fun findObviLixSettings(): ObviLixLayerSettings? {
    val selectedLayer = layerListSettings.selectedLayer
    return if (selectedLayer is ObviLixLayerSettings) selectedLayer else null
  }

  /**
   * Fades the whole panel out and slides it down by the list's height, or by the panel's own
   * height when there is no list.
   */
  override fun createExitAnimator(panelView: View): Animator? {
    val anim = AnimatorSet()
    anim.playTogether(
      ObjectAnimator.ofFloat(panelView, "alpha", 1f, 0f),
      ObjectAnimator.ofFloat(
        panelView, "translationY",
        0f, if (listView != null) listView!!.height.toFloat() else panelView.height.toFloat()
      )
    )
    anim.addListener(ViewHidingAnimatorListener(panelView))
    anim.duration = 300L
    return anim
  }

  /**
   * Only the list view is animated. If the list was not found, the set is empty and simply carries
   * a 300 ms duration.
   */
  override fun createShowAnimator(panelView: View): Animator? {
    val list = listView
    val anim = AnimatorSet()
    if (list != null) {
      anim.playTogether(
        ObjectAnimator.ofFloat(list, "alpha", 0f, 1f),
        ObjectAnimator.ofFloat(list, "translationY", list.height.toFloat(), 0f)
      )
      anim.addListener(ViewHidingAnimatorListener(list))
    }
    anim.duration = 300L

    return anim
  }

  override fun getHistorySettings(): Array<Class<out Settings<*>?>?> {
    return arrayOf<Class<out Settings<*>?>?>(LayerListSettings::class.java)
  }

  override fun getLayoutResource(): Int {
    return layoutResource
  }

  override fun onAttached(context: Context, panelView: View) {
    super.onAttached(context, panelView)

    obviLixList = obviLixConfig.obviLixList2
    listView = panelView.findViewById(CommonR.id.listView)
    val adapter = ItemAdapter()
    adapter.setItems(obviLixList)
    adapter.setOnItemClickListener(ObviLixItemClickListener())
    this.adapter = adapter

    // This overwrites currentSettings only when an ObviLix layer is selected; otherwise the
    // earlier value stays.
    if (layerListSettings.selectedLayer is ObviLixLayerSettings) {
      currentSettings = layerListSettings.selectedLayer as ObviLixLayerSettings?
    }

    // The selection is set on the adapter before the adapter is attached to the list view.
    setSelection()

    if (listView != null) {
      listView!!.adapter = this.adapter
    }
  }

  override fun onDetached() {

  }

  /**
   * When the selected layer is not an ObviLix layer, the current selection is left as it is.
   */
  override fun refresh() {
    if (layerListSettings.selectedLayer is ObviLixLayerSettings) {
      currentSettings = layerListSettings.selectedLayer as ObviLixLayerSettings?
      setSelection()
    }
  }

  inner class ObviLixItemClickListener : ItemAdapter.OnItemClickListener {

    /**
     * Does nothing when no ObviLix layer is selected, when the item is null, or when no
     * AbstractTextLayout config is found for the item.
     */
    fun applyDesign(item: ObviLixItem?) {
      val obviLixSettings = findObviLixSettings()
      if (obviLixSettings == null || item == null) {
        return
      }
      val textLayout =
        item.findConfig(assetConfig.getConfig(AbstractTextLayout::class.java)) as AbstractTextLayout?
      if (textLayout != null) {
        obviLixUiState.setSelectedId(textLayout.id)
        obviLixSettings.setStickerConfig(textLayout)
        // Uses a new nanoTime value as the seed on every application, so picking the same design
        // again still changes the layer's seed.
        obviLixSettings.setSeed(System.nanoTime())

        saveLocalState()
      }
    }

    override fun onItemClick(item: AdapterItem?) {
      // A non-null item that is not a ObviLixItem makes this cast throw ClassCastException.
      applyDesign(item as ObviLixItem?)
    }
  }

  /**
   * Returns without any change when there are no settings, no sticker config, no id, or no
   * matching list item; saveLocalState runs only when an item matches.
   */
  protected fun setSelection() {
    // obviLixList is lateinit, so calling this before onAttached throws
    // UninitializedPropertyAccessException.
    val list = obviLixList
    if (currentSettings == null) {
      return
    }
    val stickerConfig = currentSettings!!.getStickerConfig()
    if (stickerConfig != null) {
      var id = stickerConfig.getIdWithoutVersion()
      if (id != null) {
        // Looks the item up by the sticker config id without its version.
        val adapterItem = list.findItem(id) as ObviLixItem?
        if (adapterItem != null) {
          adapter?.setSelectedItem(adapterItem)
          listView?.scrollToItem(adapterItem)
          saveLocalState()
        }
      }
    }
  }

  companion object {
    private val layoutResource = R.layout.text_design_layout
  }
}
