/*
 * Lets the user pick an overlay image and a blend mode for it, and set the overlay's intensity,
 * writing every choice into OverlaySettings and then calling updateLayerList. onAttached finds the
 * views and builds two ItemAdapters from the UiConfigOverlay lists. It preselects the entries that
 * match the current settings, sets the slider to 0..1 in 255 steps, and shows the slider and top
 * bar only if the asset is not OverlayConfig.NONE. Clicks go through applyOverlay and
 * handleBlendModeClick, and updateBlendModeSelection then brings the list and slider back in line
 * with the settings. When autoHideEnabled is set, applying an overlay or touching the blend-mode
 * list schedules autoHideTimer for 2000 ms, and its listener fades the top bar out.
 */
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import androidx.annotation.Keep
import animators.VisibilityAnimatorListener as ViewVisibilityAnimatorListener
import commonui.R as CommonR
import ly.img.android.pesdk.ui.panels.item.BlendModeItem
import ly.img.android.pesdk.ui.panels.item.OverlayItem
import ly.img.android.pesdk.backend.model.config.OverlayConfig
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.OverlaySettings
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.adapter.AdapterItem
import ly.img.android.pesdk.ui.adapter.ItemAdapter
import ly.img.android.pesdk.ui.model.state.UiConfigOverlay
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import ly.img.android.pesdk.ui.widgets.SeekSlider
import ly.img.android.pesdk.utils.EnumDelayedDispatcher
import ly.img.android.pesdk.utils.ViewHidingAnimatorListener
import overlaypanel.R
import provider.ContextProvider

open class OverlayToolPanel @Keep constructor(stateHandler: StateHandler) :
  AbstractToolPanel(stateHandler), SeekSlider.OnSeekBarChangeListener {
  /**
   * Stays null until onAttached looks it up; animateTopBar returns early while it is null.
   */
  private var topBar: View? = null

  private var seekSlider: SeekSlider? = null
  /**
   * Holds the running top-bar animation so that the next call can cancel it before starting
   * another one on the same alpha and translationY.
   */
  private var topBarAnimator: Animator? = null
  /**
   * Holds the running slider animation for the same reason as topBarAnimator.
   */
  private var seekSliderAnimator: Animator? = null
  private var overlayAdapter: ItemAdapter? = null
  private var blendModeAdapter: ItemAdapter? = null

  private val assetConfig: AssetConfig
  private val overlaySettings: OverlaySettings
  private val uiConfigOverlay: UiConfigOverlay

  private var overlayListView: HorizontalListView? = null
  private var blendModeListView: HorizontalListView? = null

  /**
   * The settings objects are read once, at construction, and every handler below shares them.
   */
  init {
    assetConfig = stateHandler[AssetConfig::class]
    overlaySettings = stateHandler[OverlaySettings::class]
    uiConfigOverlay = stateHandler[UiConfigOverlay::class]
  }

  /**
   * The listener ignores the enum it receives and always hides the top bar with a start delay.
   */
  private val autoHideTimer = EnumDelayedDispatcher(null).addListener { e -> autohideHandler(e) }

  private fun autohideHandler(e: Enum<*>?) {
    animateTopBar(false, true)
  }

  /**
   * Animates from the view's current alpha and translationY, so an animation that is cut short
   * carries on from where it stopped. Hiding moves the bar down by its own height, for example
   * from 0 to 120 for a bar 120 px tall, while alpha goes to 0.
   */
  private fun animateTopBar(show: Boolean, delayed: Boolean) {
    val topBarView = topBar ?: return
    if (topBarAnimator != null) {
      topBarAnimator!!.cancel()
    }
    val topBarAnimatorSet = AnimatorSet()
    topBarAnimatorSet.playTogether(
      ObjectAnimator.ofFloat(
        topBarView,
        "alpha",
        topBarView.alpha,
        if (show) 1f else 0f
      ),
      ObjectAnimator.ofFloat(
        topBarView,
        "translationY",
        topBarView.translationY,
        if (show) 0f else topBarView.height.toFloat()
      )
    )
    topBarAnimatorSet.addListener(ViewVisibilityAnimatorListener(topBarView))
    if (delayed) {
      // Only the auto-hide path asks for the delay, so the bar stays visible for 300 ms longer
      // before it fades.
      topBarAnimatorSet.startDelay = 300
    }

    topBarAnimatorSet.start()
    topBarAnimator = topBarAnimatorSet
  }

  /**
   * Animates the slider the same way as the top bar and also reports to updateStageOverlapping
   * where the slider overlaps the stage.
   */
  private fun animateSeekSlider(show: Boolean) {
    val topBarView = seekSlider ?: return
    if (seekSliderAnimator != null) {
      seekSliderAnimator!!.cancel()
    }
    val topBarAnimatorSet = AnimatorSet()
    topBarAnimatorSet.playTogether(
      ObjectAnimator.ofFloat(
        topBarView,
        "alpha",
        topBarView.alpha,
        if (show) 1f else 0f
      ),
      ObjectAnimator.ofFloat(
        topBarView,
        "translationY",
        topBarView.translationY,
        if (show) 0f else topBarView.height.toFloat()
      )
    )
    if (show) {
      val location = intArrayOf(0, 0)
      topBarView.getLocationOnScreen(location)
      // Subtracting translationY gives the slider's resting top even while it is still slid down.
      // For example, a screen y of 1500 with a translationY of 80 gives 1420.
      updateStageOverlapping((location[1] - topBarView.translationY).toInt())
    } else {
      updateStageOverlapping(-1)
    }

    topBarAnimatorSet.addListener(ViewVisibilityAnimatorListener(topBarView))
    topBarAnimatorSet.start()
    seekSliderAnimator = topBarAnimatorSet
  }

  /**
   * Only OverlaySettings changes are recorded in the history for this panel.
   */
  override fun getHistorySettings(): Array<Class<out Settings<*>?>?> {
    return arrayOf<Class<out Settings<*>?>?>(OverlaySettings::class.java)
  }

  override fun getLayoutResource(): Int {
    return layoutResource
  }

  override fun onStopTracking(seekSlider: SeekSlider, value: Float) {}

  override fun createExitAnimator(panelView: View): AnimatorSet {
    val anim = AnimatorSet()
    anim.playTogether(
      ObjectAnimator.ofFloat(panelView, "alpha", 1f, 0f),
      ObjectAnimator.ofFloat(panelView, "translationY", 0f, (overlayListView ?: panelView).height.toFloat())
    )
    anim.addListener(ViewHidingAnimatorListener(panelView))
    anim.duration = 300L
    return anim
  }

  override fun createShowAnimator(panelView: View): AnimatorSet {
    val anim = AnimatorSet()
    anim.playTogether(
      ObjectAnimator.ofFloat(panelView, "alpha", 0f, 1f),
      ObjectAnimator.ofFloat(panelView, "translationY", (overlayListView ?: panelView).height.toFloat(), 0f)
    )
    anim.addListener(ViewHidingAnimatorListener(panelView))
    val uiStateMenu = stateHandler[UiStateMenu::class]
    // When the active tool is this overlay tool itself, the panel appears at once with no
    // animation.
    anim.duration = if (uiStateMenu.toolId == "imgly_tool_overlay") 0L else 300L
    return anim
  }

  /**
   * Views must be looked up before the adapters and slider are wired to them, and the final two
   * animate calls rely on the slider's starting offset being set first.
   */
  override fun onAttached(context: Context, panelView: View) {
    super.onAttached(context, panelView)

    topBar = panelView.findViewById(R.id.topBar)
    seekSlider = panelView.findViewById(R.id.seekSlider)
    overlayListView = panelView.findViewById(CommonR.id.listView)
    blendModeListView = panelView.findViewById(R.id.blendModeListView)


    val overlayAdapter = ItemAdapter()
    overlayAdapter.setItems(uiConfigOverlay.overlayList)
    overlayAdapter.setOnItemClickListener { item -> handleOverlayClick(item) }
    overlayAdapter.setSelectedItem(
      uiConfigOverlay.overlayList.findItem(overlaySettings.overlayAsset.id)
    )
    this.overlayAdapter = overlayAdapter

    val blendModeAdapter = ItemAdapter()
    blendModeAdapter.setItems(uiConfigOverlay.blendModeList)
    blendModeAdapter.setOnItemClickListener { item -> handleBlendModeClick(item) }
    blendModeAdapter.setSelectedItem(
      uiConfigOverlay.blendModeList.firstOrNull { it.blendMode == overlaySettings.blendMode }
    )
    this.blendModeAdapter = blendModeAdapter

    if (overlayListView != null && this.overlayAdapter != null) {
      val overlayList = overlayListView
      overlayList!!.adapter = this.overlayAdapter
      overlayList.scrollToPosition(this.overlayAdapter!!.selectedPosition)
    }

    if (blendModeListView != null && this.blendModeAdapter != null) {
      val overlayList = blendModeListView
      overlayList!!.adapter = this.blendModeAdapter
      overlayList.scrollToPosition(this.blendModeAdapter!!.selectedPosition)
      // The touch listener only re-arms the auto-hide timer; handleListTouch returns false, so the
      // list still receives and scrolls with the event.
      overlayList.setOnTouchListener { v, event ->
        handleListTouch(
          v, event
        )
      }
    }
    if (seekSlider != null) {
      seekSlider!!.setRange(0f, 1f)
      // Splits 0..1 into 255 steps, so each step is about 0.0039.
      seekSlider!!.setSteps(255)
      seekSlider!!.setValue(overlaySettings.getIntensity())

      seekSlider!!.setOnSeekBarChangeListener(this)

      // Starts the slider shifted down by its own height, so the show animation below slides it up
      // into place.
      seekSlider!!.translationY = seekSlider!!.height.toFloat()
    }

    // The slider and top bar are shown only while an overlay other than NONE is active.
    animateSeekSlider(OverlayConfig.NONE != overlaySettings.overlayAsset)

    animateTopBar(OverlayConfig.NONE != overlaySettings.overlayAsset, false)
  }

  private fun handleOverlayClick(item: AdapterItem?) {
    if (item is OverlayItem) {
      applyOverlay(item)
    }
  }

  /**
   * Ignores items that are not blend modes. Otherwise it stores the new mode, scrolls it into view
   * and calls updateLayerList so that the change takes effect.
   */
  private fun handleBlendModeClick(item: AdapterItem?) {
    if (item !is BlendModeItem) {
      return
    }
    overlaySettings.blendMode = item.blendMode

    blendModeListView?.scrollToItem(item)

    overlaySettings.updateLayerList()
  }

  /**
   * Returns false so the touch event is not consumed.
   */
  private fun handleListTouch(v: View?, event: MotionEvent?): Boolean {
    if (autoHideEnabled) {
      autoHideTimer.scheduleAfter(2000)
    }
    return false
  }

  override fun onDetached() {

  }

  /**
   * Every slider movement is written to the settings straight away, which is why onStopTracking
   * has nothing to do.
   */
  override fun onProgressChanged(slider: SeekSlider, steppedProgress: Float) {
    overlaySettings.setIntensity(steppedProgress)
    overlaySettings.updateLayerList()
  }

  /**
   * If the item has no matching OverlayConfig, it shows a toast and changes nothing. The "none"
   * item leaves the blend mode as it is. Picking a different overlay takes that overlay's default
   * blend mode.
   */
  open fun applyOverlay(overlayItem: OverlayItem) {
    val overlayConfig =
      overlayItem.findConfig(assetConfig.getConfigCollectionFor(OverlayConfig::class.java)) as OverlayConfig?
    if (overlayConfig == null) {
      val context = ContextProvider.getContext()
      Toast.makeText(
        context, "Missing asset data for " + overlayItem.itemId,
        Toast.LENGTH_LONG
      ).show()
      return
    }

    if ("imgly_overlay_none" != overlayItem.itemId) {
      if (overlayConfig.id == overlaySettings.overlayAsset.id) {
        // Selecting the active overlay again switches to the next blend mode.
        if (blendModeAdapter != null) {
          var index = blendModeAdapter!!.selectedPosition
          index += 1
          // Wraps around to the first mode. For example, with 5 modes and position 4 selected, the
          // index becomes 5, which is at least 5, so it resets to 0.
          if (index >= blendModeAdapter!!.itemCount) {
            index = 0
          }

          val internalBlendmode =
            blendModeAdapter!!.getItem(index) as? BlendModeItem
          if (internalBlendmode != null) {
            overlaySettings.blendMode = internalBlendmode.blendMode
          }
        }
      } else {
        overlaySettings.blendMode = overlayConfig.blendMode
      }
    }
    overlaySettings.overlayAsset = overlayConfig
    // Intensity is reset to the config's opacity every time, even when the same overlay is picked
    // again.
    overlaySettings.setIntensity(overlayConfig.opacity)

    overlaySettings.updateLayerList()
    overlayListView?.scrollToItem(overlayItem)

    updateBlendModeSelection()

    // Choosing "none" hides both controls and does not schedule the auto-hide timer.
    if ("imgly_overlay_none" == overlayItem.itemId) {
      animateSeekSlider(false)
      animateTopBar(false, false)
      return
    }

    animateSeekSlider(true)
    animateTopBar(true, false)
    if (autoHideEnabled) {
      autoHideTimer.scheduleAfter(2000)
    }
  }

  /**
   * Moves the adapter selection and the slider value back in line with OverlaySettings after
   * applyOverlay has changed them.
   */
  protected open fun updateBlendModeSelection() {
    if (blendModeListView != null && blendModeAdapter != null) {
      blendModeAdapter!!.setSelectedItem(
        uiConfigOverlay.blendModeList.firstOrNull { it.blendMode == overlaySettings.blendMode }
      )
      blendModeListView!!.scrollToPosition(blendModeAdapter!!.selectedPosition, true)
    }

    if (seekSlider == null) {
      return
    }

    seekSlider!!.setValue(overlaySettings.getIntensity())
  }

  companion object {
    private val layoutResource = R.layout.overlay_tool_panel

    /**
     * This flag is shared by all instances; setting it to false stops both places that schedule
     * the auto-hide timer.
     */
    @JvmField
    var autoHideEnabled: Boolean = true
  }
}
