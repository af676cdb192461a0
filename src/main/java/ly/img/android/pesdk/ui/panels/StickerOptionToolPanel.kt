/*
 * Runs the option panel for a selected image sticker. It reads the selected layer from
 * LayerListSettings and builds a filtered option list and a quick-option list from
 * UiConfigSticker. Item clicks are routed by numeric type to menu changes, edits on the sticker
 * settings, or a slider mode. onAttached must run first, because it binds the views and adapters
 * that refresh, animateSeekBar and the update methods use. refresh then caches the sticker in
 * stickerSettings, which the getters and setters read and onDetached clears. setSeekBarMode picks
 * the slider mode, animateSeekBar moves the slider to that mode, and onProgressChanged writes
 * slider values back through the matching setter.
 */
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.view.View

import androidx.annotation.Keep

import app.items.CheckableImageItem
import app.items.ImageItem
import app.items.ImageItem2
import app.items.RangeItem

import seekbar.SeekBarMode

import ly.img.android.pesdk.backend.model.config.StickerConfig
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.layer.ImageStickerLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.adapter.AdapterItem
import ly.img.android.pesdk.ui.adapter.ItemAdapter
import ly.img.android.pesdk.ui.model.data.PanelData
import ly.img.android.pesdk.ui.model.state.UiConfigSticker
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import ly.img.android.pesdk.ui.widgets.SeekSlider
import ly.img.android.pesdk.utils.ViewHidingAnimatorListener

import backgroundremoval.BackgroundRemovalSupport

import ly.img.android.pesdk.ui.utils.FilteredDataSourceList
import unnamed.ItemFilter

/**
 * Implements both listener interfaces, so one instance receives clicks from both adapters and
 * every callback from the slider.
 */
open class StickerOptionToolPanel @Keep constructor(stateHandler: StateHandler) : AbstractToolPanel(stateHandler), ItemAdapter.OnItemClickListener, SeekSlider.OnSeekBarChangeListener {
    /**
     * Supplies the selected layer and also handles deselecting, removing and the top-layer check
     * for the delete quick option.
     */
    private val layerListSettings = stateHandler.getSettingsModel<LayerListSettings>(LayerListSettings::class.java)
    private val uiConfigSticker = stateHandler.getStateModel<UiConfigSticker>(UiConfigSticker::class.java)
    /**
     * Snapshot taken by refresh. It is null before refresh, after onDetached, or when the selected
     * layer is not an ImageStickerLayerSettings; every setter and action skips its edit while it
     * is null.
     */
    private var stickerSettings: ImageStickerLayerSettings? = null
    /**
     * Stays null until onAttached, so refreshOptions, updateOptionState, updateOptionValues,
     * animateSeekBar and toggleTemporaryOptions return early before attach.
     */
    private var optionList: FilteredDataSourceList<ImageItem2>? = null
    private lateinit var listAdapter: ItemAdapter
    private lateinit var quickListAdapter: ItemAdapter
    private lateinit var optionsListView: HorizontalListView
    private lateinit var quickOptionListView: HorizontalListView
    private lateinit var seekBar: SeekSlider
    /**
     * Current slider target; NONE means the slider is faded out and moved down by its own height.
     */
    private var seekBarMode = SeekBarMode.NONE
    private var quickOptionList: ArrayList<ImageItem2>? = null
    /**
     * Read by OptionFilter to decide whether an activated type-15 item passes the filter.
     */
    private var showAllOptions: Boolean = false
    /**
     * Holds the running slider animation so the next animateSeekBar call can cancel it before both
     * animate the same properties.
     */
    private var currentAnimator: AnimatorSet? = null

    /**
     * Returns the selected layer only when it is an ImageStickerLayerSettings; any other layer
     * type, or no selection, yields null.
     */
    private val stickerLayerSettings: ImageStickerLayerSettings?
        get() {
            val selectedLayer = layerListSettings.selectedLayer
            return if (selectedLayer is ImageStickerLayerSettings) {
                selectedLayer
            } else null
        }

    /**
     * Without a cached sticker, this getter, saturation, brightness and contrast return
     * POSITIVE_INFINITY, while tintColor and inkColor fall back to Color.WHITE.
     */
    open val opacity: Float
        get() = if (stickerSettings != null) stickerSettings!!.opacity else java.lang.Float.POSITIVE_INFINITY

    open val saturation: Float
        get() = if (stickerSettings != null) stickerSettings!!.saturation else java.lang.Float.POSITIVE_INFINITY

    open val tintColor: Int
        get() = if (stickerSettings != null) stickerSettings!!.solidColor else Color.WHITE

    override fun getLayoutResource(): Int {
        return layoutResId
    }

    /**
     * Only LayerListSettings takes part in this panel's local history.
     */
    protected override fun getHistorySettings(): Array<Class<*>> {
        return arrayOf(LayerListSettings::class.java)
    }

    /**
     * Re-reads the selection, recomputes showAllOptions, re-filters the options when a config
     * exists, and sends the slider back toward NONE.
     */
    override fun refresh() {
        stickerSettings = stickerLayerSettings

        // True only for a temporary config whose sticker reports support YES. For example, a
        // temporary sticker with support NO gets false, so item 15 is activated but then filtered
        // out.
        showAllOptions = stickerConfig?.isTemporary == true && stickerSettings?.backgroundRemovalSupport == BackgroundRemovalSupport.YES
        stickerConfig?.let { populateOptions(it) }
        setSeekBarMode(SeekBarMode.NONE)
    }

    /**
     * refresh already animates through setSeekBarMode. This second animateSeekBar call cancels
     * that animation through currentAnimator and starts over from the current slider values.
     */
    open fun refreshOptions() {
        if (optionList == null) {
            return
        }
        refresh()
        animateSeekBar()
    }

    /**
     * These setters only forward to the sticker settings; no history is saved here, since
     * onStopTracking records it once dragging ends.
     */
    open fun setOpacity(value: Float) {
        if (stickerSettings != null) {
            stickerSettings!!.setOpacity(value)
        }
    }

    open fun setSaturation(value: Float) {
        if (stickerSettings != null) {
            stickerSettings!!.setSaturation(value)
        }
    }

    open fun setBrightness(value: Float) {
        if (stickerSettings != null) {
            stickerSettings!!.setBrightness(value)
        }
    }

    open fun setContrast(value: Float) {
        if (stickerSettings != null) {
            stickerSettings!!.setContrast(value)
        }
    }

    open fun showStickerSelection() {
        menuState.replaceToolById("imgly_tool_sticker_selection")
    }

    open fun hideStickerSelection() {
        menuState.pushToolById("imgly_tool_sticker_selection")
    }

    open fun handleInkColor() {
        openInkColorMenu()
    }

    /**
     * Sets the sticker rotation to the negative of the image rotation, so an image rotated by 90
     * gives the sticker -90. saveLocalState runs even when there is no sticker.
     */
    open fun rotateSticker() {
        if (stickerSettings != null) {
            val transformSettings = stateHandler.getSettingsModel<TransformSettings>(TransformSettings::class.java)
            stickerSettings!!.setStickerRotation(-transformSettings.rotationAngle)
        }
        saveLocalState()
    }

    /**
     * Saves only when the menu's current tool data is a PanelData whose dataClass equals this
     * instance's runtime class, so a subclass compares against its own class.
     */
    open fun onSaveMenuStateChanged(menuState: UiStateMenu) {
        if ((menuState.currentToolData as? PanelData)?.dataClass == javaClass) {
            saveLocalState()
        }
    }

    /**
     * Saves the current state before pushing the sprite duration tool, so the history includes
     * edits made before that tool opens.
     */
    protected open fun onDurationChanged() {
        saveLocalState()
        menuState.pushToolById("imgly_tool_sprite_duration")
    }

    /**
     * The flip direction is chosen by the flag; the state is saved whether or not a sticker is
     * cached.
     */
    open fun flipSticker(vertical: Boolean) {
        if (stickerSettings != null) {
            if (vertical) {
                stickerSettings!!.flipVertical()
            } else {
                stickerSettings!!.flipHorizontal()
            }
        }
        saveLocalState()
    }

    /**
     * The views are bound first, then the slider starts at range -1 to 1, value 0 and alpha 0,
     * pushed down by its height along with the quick list. Both adapters are wired next, and
     * refresh runs last.
     */
    protected override fun onAttached(context: Context, panelView: View) {
        super.onAttached(context, panelView)
        seekBar = panelView.findViewById(R.id.seekBar)
        optionsListView = panelView.findViewById(ly.img.android.pesdk.ui.R.id.optionList)
        optionsListView.setAnimated(false)
        quickOptionListView = panelView.findViewById(R.id.quickOptionList)
        seekBar.setOnSeekBarChangeListener(this)
        seekBar.setRange(-1f, 1f)
        seekBar.alpha = 0f
        seekBar.setValue(0f)
        seekBar.setTranslationY(seekBar.height.toFloat())
        quickOptionListView.setTranslationY(seekBar.height.toFloat())

        listAdapter = ItemAdapter()
        optionList = createOptionList()
        listAdapter.setOnItemClickListener(this)
        // The adapter reads the same FilteredDataSourceList that populateOptions later re-sources
        // and re-filters.
        listAdapter.setItems(optionList as FilteredDataSourceList<ImageItem2>)
        optionsListView.setAdapter(listAdapter)

        quickListAdapter = ItemAdapter()
        quickOptionList = createQuickOptionList()
        quickListAdapter.setItems(quickOptionList as ArrayList<ImageItem2>)
        quickListAdapter.setOnItemClickListener(this)
        quickOptionListView.setAdapter(quickListAdapter)

        // This must follow the adapter setup, because populateOptions and setSeekBarMode use
        // optionList and listAdapter.
        refresh()
    }

    /**
     * Marks the cached sticker as not selected before the base class handles the detach.
     */
    protected override fun onBeforeDetach(panelView: View, revertChanges: Boolean): Int {
        if (stickerSettings != null) {
            stickerSettings!!.setSelected(false)
        }
        return super.onBeforeDetach(panelView, revertChanges)
    }

    protected override fun onDetached() {
        stickerSettings = null
    }

    /**
     * Types 14, 13 and 16 are always activated, and 15 only for temporary configs; the options
     * mode adds more. For example, a non-temporary ADJUSTMENT_OPTIONS config yields 14, 13, 16,
     * 12, 10, 11. Any mode not listed throws.
     */
    protected open fun populateOptions(stickerConfig: StickerConfig) {
        val activatedOptions = ArrayList<Int>()
        activatedOptions.add(14)
        activatedOptions.add(13)
        activatedOptions.add(16)
        if (stickerConfig.isTemporary) {
            activatedOptions.add(15)
        }
        when (stickerConfig.options) {
            StickerConfig.StickerOptions.NO_OPTIONS -> {
            }
            StickerConfig.StickerOptions.ADJUSTMENT_OPTIONS -> {
                activatedOptions.add(12)
                activatedOptions.add(10)
                activatedOptions.add(11)
            }
            StickerConfig.StickerOptions.SOLID_STICKER -> activatedOptions.add(1)
            StickerConfig.StickerOptions.COLORIZED_STICKER -> activatedOptions.add(2)
            else -> throw RuntimeException("Not supported option mode")
        }
        // Source and filter are replaced on each call, so a new selection gets a filter built from
        // its own config.
        optionList!!.source = uiConfigSticker.optionList
        optionList!!.filter = OptionFilter(activatedOptions, this)
        optionList!!.applyFilter()
        // Seeds the colour items after filtering: type 2 receives inkColor and type 1 receives
        // tintColor.
        for (item in optionList!!) {
            if (item is RangeItem) {
                if (item.getType() == 2) {
                    item.setValue(inkColor)
                } else if (item.getType() == 1) {
                    item.setValue(tintColor)
                }
            }
        }
    }

    /**
     * The cast requires an ImageItem2; a null or other item throws here instead of reaching
     * onOptionSelected.
     */
    override fun onItemClick(item: AdapterItem?) {
        onOptionSelected(item as ImageItem2)
    }

    /**
     * Dispatches by item type, and types not listed do nothing. Types 10 to 13 pick a slider mode,
     * so tapping the same one twice returns to NONE through setSeekBarMode.
     */
    open fun onOptionSelected(entity: ImageItem2) {
        when (entity.getType()) {
            0 -> {
                showStickerSelection()
            }
            1 -> {
                handleTintColor()
                setSeekBarMode(SeekBarMode.NONE)
            }
            2 -> {
                handleInkColor()
                setSeekBarMode(SeekBarMode.NONE)
            }
            3 -> {
                flipSticker(false)
                setSeekBarMode(SeekBarMode.NONE)
            }
            4 -> {
                flipSticker(true)
                setSeekBarMode(SeekBarMode.NONE)
            }
            5 -> {
                rotateSticker()
            }
            6 -> {
                deleteSticker()
                setSeekBarMode(SeekBarMode.NONE)
            }
            7 -> {
                commitSticker()
            }
            8 -> {
                redoLocalState()
            }
            9 -> {
                undoLocalState()
            }
            10 -> {
                setSeekBarMode(SeekBarMode.CONTRAST)
            }
            11 -> {
                setSeekBarMode(SeekBarMode.SATURATION)
            }
            12 -> {
                setSeekBarMode(SeekBarMode.BRIGHTNESS)
            }
            13 -> {
                setSeekBarMode(SeekBarMode.OPACITY)
                return
            }
            14 -> {
                hideStickerSelection()
                setSeekBarMode(SeekBarMode.NONE)
            }
            15 -> {
                setSeekBarMode(SeekBarMode.NONE)
                resetAdjustments()
            }
            16 -> {
                onDurationChanged()
                return
            }
        }
    }

    /**
     * Called once from onAttached; a subclass can override it to supply another quick list.
     */
    protected open fun createQuickOptionList(): ArrayList<ImageItem2> {
        return uiConfigSticker.quickOptionList
    }

    /**
     * Only types 8 and 9 change their active flag. For example, with one redo step and nothing to
     * undo, 8 becomes active and 9 inactive.
     */
    open fun updateQuickOptions(historyState: HistoryState) {
        if (quickOptionList != null) {
            for (item in quickOptionList!!) {
                if (item is ImageItem) {
                    if (item.type == 8 || item.type == 9) {
                        // Type 8 (redo) is active when historyState.canRedo(1) holds, and type 9 (undo)
                        // when canUndo(1) holds. Every ImageItem is still passed to the adapter.
                        item.setActive(item.type == 8 && historyState.canRedo(1) || item.type == 9 && historyState.canUndo(1))
                    }
                    quickListAdapter.invalidateItem(item)
                }
            }
        }
    }

    /**
     * Only type 6 changes its active flag, and each ImageItem is redrawn afterward.
     */
    open fun updateQuickOptionStates() {
        if (quickOptionList != null) {
            for (item in quickOptionList!!) {
                if (item is ImageItem) {
                    if (item.type == 6) {
                        // Type 6 (delete) is active unless layerListSettings.isTopLayer holds for the
                        // selected layer.
                        item.setActive(!layerListSettings.isTopLayer(layerListSettings.selectedLayer))
                    }
                    quickListAdapter.invalidateItem(item)
                }
            }
        }
    }

    /**
     * Syncs the checked state of the type-15 item with removeBackground, using false when no
     * sticker is cached.
     */
    open fun updateOptionState() {
        if (optionList == null) {
            return
        }
        for (it in optionList!!) {
            if (it.getType() == 15) {
                val checkableItem = it as? CheckableImageItem
                checkableItem?.setChecked(stickerSettings?.removeBackground ?: false)
                listAdapter.invalidateItem(it)
                // Only the first matching item is updated
                return
            }

        }
    }

    /**
     * Re-enables the colour items, refreshes their values from the cached sticker and redraws
     * them; nothing happens without a sticker.
     */
    open fun updateOptionValues() {
        if (optionList == null || stickerSettings == null) {
            return
        }
        for (it in optionList!!) {
            if (it is RangeItem) {
                if (it.getType() == 2) {
                    it.setValue(inkColor)
                    it.setEnabled(true)
                    listAdapter.invalidateItem(it)
                } else if (it.getType() == 1) {
                    it.setValue(tintColor)
                    it.setEnabled(true)
                    listAdapter.invalidateItem(it)
                }
            }
        }
    }

    /**
     * Reads colorizeColor from the cached sticker, or Color.WHITE when none is cached.
     */
    open val inkColor: Int
        get() = if (stickerSettings != null) {
            stickerSettings!!.colorizeColor
        } else Color.WHITE

    open val brightness: Float
        get() = if (stickerSettings != null) stickerSettings!!.brightness else java.lang.Float.POSITIVE_INFINITY

    open val contrast: Float
        get() = if (stickerSettings != null) stickerSettings!!.contrast else java.lang.Float.POSITIVE_INFINITY

    /**
     * Sets only the source here; populateOptions installs the filter that decides which items
     * show.
     */
    protected open fun createOptionList(): FilteredDataSourceList<ImageItem2> {
        val optionList = FilteredDataSourceList<ImageItem2>()
        optionList.source = uiConfigSticker.optionList
        return optionList
    }

    /**
     * Fades both lists in over 300 ms. The options list slides from its full height to 0, and the
     * quick list moves from half its height to the slider's height. For example, with an options
     * list of height 120, it slides from 120 to 0.
     */
    override fun createShowAnimator(panelView: View): Animator {
        val animatorSet = AnimatorSet()
        val optionsFading = ObjectAnimator.ofFloat(optionsListView, "alpha", 0.0f, 1.0f)
        val quickOptionFading = ObjectAnimator.ofFloat(quickOptionListView, "alpha", 0.0f, 1.0f)
        val optionsTransitionY = ObjectAnimator.ofFloat(optionsListView, "translationY", optionsListView.height.toFloat(), 0f)
        val quickOptionYTransition = ObjectAnimator.ofFloat(quickOptionListView, "translationY", quickOptionListView.height / 2f, seekBar.height.toFloat())
        animatorSet.playTogether(optionsFading, quickOptionFading, optionsTransitionY, quickOptionYTransition)
        animatorSet.addListener(ViewHidingAnimatorListener(optionsListView, quickOptionListView))
        animatorSet.duration = 300

        return animatorSet
    }

    /**
     * Fades the whole panel out and moves it down by the options list height over 300 ms.
     */
    override fun createExitAnimator(panelView: View): Animator {
        val animatorSet = AnimatorSet()
        val fading = ObjectAnimator.ofFloat(panelView, "alpha", 1.0f, 0.0f)
        val transitionY = ObjectAnimator.ofFloat(panelView, "translationY", 0.0f, optionsListView.height.toFloat())
        animatorSet.playTogether(fading, transitionY)
        animatorSet.addListener(ViewHidingAnimatorListener(panelView))
        animatorSet.duration = 300
        return animatorSet
    }

    /**
     * Reached through option type 15. When a sticker is cached, it calls toggleRemoveBackground
     * and saves the local state.
     */
    open fun resetAdjustments() {
        if (stickerSettings != null) {
            stickerSettings!!.toggleRemoveBackground()
            saveLocalState()
        }
    }

    /**
     * Flips whether item 15 passes the filter. With no sticker the support value is null, both
     * checks below hold, and it returns unchanged.
     */
    open fun toggleTemporaryOptions() {
        if (optionList == null) {
            return
        }

        // Toggle only from "supported but hidden" or from "unsupported but shown"
        if ((stickerSettings?.backgroundRemovalSupport != BackgroundRemovalSupport.YES || showAllOptions) &&
                (stickerSettings?.backgroundRemovalSupport != BackgroundRemovalSupport.NO || !showAllOptions)) {
            return
        }

        // For example, support YES with showAllOptions false passes the check; the flag becomes
        // true and re-filtering lets item 15 through.
        showAllOptions = !showAllOptions
        optionList?.applyFilter()
    }

    /**
     * Live changes go through onProgressChanged() without saving. This callback records a local history state.
     */
    override fun onStopTracking(bar: SeekSlider, value: Float) {
        saveLocalState()
    }

    /**
     * Reached through option type 7.
     */
    open fun commitSticker() {
        if (stickerSettings != null) {
            // Hands the sticker to deselectLayer and then saves an end state. Nothing happens when no sticker
            // is selected.
            layerListSettings.deselectLayer(stickerSettings!!)
            saveEndState()
        }
    }

    /**
     * For example, requesting OPACITY while in OPACITY gives NONE and clears the list selection.
     * Requesting CONTRAST instead switches mode and keeps the selection. Both paths then animate.
     */
    private fun setSeekBarMode(newSeekBarMode: SeekBarMode) {
        // Choosing the active mode again collapses the slider to NONE and passes null to
        // listAdapter.setSelection. A NONE request while already in NONE also takes this branch.
        if (seekBarMode === newSeekBarMode) {
            seekBarMode = SeekBarMode.NONE
            listAdapter.setSelection(null)
        } else {
            seekBarMode = newSeekBarMode
        }
        animateSeekBar()
    }

    /**
     * Animates the slider's min, max and value toward the mode's range and value, together with
     * alpha and translation, over 300 ms. Any previous slider animation is cancelled first.
     */
    open fun animateSeekBar() {
        if (optionList == null) {
            return
        }
        var newValue: Float
        newValue = when (seekBarMode) {
            // The slider shows positive contrast at half scale, and onProgressChanged() doubles it back. A stored
            // 0.8 shows as 0.4, and moving the slider to 0.4 stores 0.8. Negative values pass
            // through unchanged.
            SeekBarMode.CONTRAST -> if (contrast > 0) contrast / 2 else contrast
            SeekBarMode.BRIGHTNESS -> brightness
            SeekBarMode.SATURATION -> saturation
            SeekBarMode.OPACITY -> opacity
            SeekBarMode.NONE -> 0f
        }
        // NONE fades the slider out and moves it and the quick list down; any other mode brings
        // them to alpha 1 and translation 0.
        val isVisible = seekBarMode !== SeekBarMode.NONE
        if (currentAnimator != null) {
            currentAnimator!!.cancel()
            currentAnimator = null
        }
        val animatorSet = AnimatorSet()
        // The range bounds come from the mode itself, so each mode can use its own range.
        val minAnim = ObjectAnimator.ofFloat(seekBar, "min", seekBar.min, seekBarMode.min)
        val maxAnim = ObjectAnimator.ofFloat(seekBar, "max", seekBar.max, seekBarMode.max)
        val valueAnim = ObjectAnimator.ofFloat(seekBar, "value", seekBar.value, newValue)
        val alphaAnim = ObjectAnimator.ofFloat(seekBar, "alpha", seekBar.alpha, if (isVisible) 1f else 0f)
        val transitionY = ObjectAnimator.ofFloat(seekBar, "translationY", seekBar.translationY, if (isVisible) 0f else seekBar.height.toFloat())
        val quickAnim = ObjectAnimator.ofFloat(quickOptionListView, "translationY", seekBar.translationY, if (isVisible) 0f else seekBar.height.toFloat())
        animatorSet.playTogether(minAnim, maxAnim, valueAnim, alphaAnim, transitionY, quickAnim)
        animatorSet.addListener(object : Animator.AnimatorListener {
            // Android also calls onAnimationEnd after a cancel. This flag stops a cancelled
            // animation from setting visibility, leaving that to the animation that replaced it.
            private var cancel = false
            override fun onAnimationStart(animation: Animator) {
                seekBar.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
                // The slider ends INVISIBLE only when its alpha reached 0, which happens in NONE
                // mode.
                if (!cancel) seekBar.visibility = if (seekBar.alpha == 0f) View.INVISIBLE else View.VISIBLE
            }

            override fun onAnimationCancel(animation: Animator) {
                cancel = true
            }

            override fun onAnimationRepeat(animation: Animator) { // Nothing happen
            }
        })
        animatorSet.duration = 300
        currentAnimator = animatorSet
        animatorSet.start()
    }

    /**
     * Called live while dragging. NONE ignores values, so input while the slider is hidden changes
     * nothing.
     */
    override fun onProgressChanged(bar: SeekSlider, value: Float) {
        when (seekBarMode) {
            SeekBarMode.CONTRAST -> setContrast(if (value > 0) value * 2 else value)
            SeekBarMode.BRIGHTNESS -> setBrightness(value)
            SeekBarMode.SATURATION -> setSaturation(value)
            SeekBarMode.OPACITY -> setOpacity(value)
            SeekBarMode.NONE -> {
            }
        }
    }

    /**
     * Null when no sticker is cached, so refresh skips populateOptions and sets showAllOptions to
     * false.
     */
    open val stickerConfig: StickerConfig?
        get() = if (stickerSettings != null) {
            stickerSettings!!.stickerConfigValue
        } else null

    open fun handleTintColor() {
        openTintColorMenu()
    }

    open fun openTintColorMenu() {
        menuState.pushToolById("imgly_tool_sticker_tint_color")
    }

    open fun openInkColorMenu() {
        menuState.pushToolById("imgly_tool_sticker_ink_color")
    }

    /**
     * Removes the cached sticker's layer and saves the state; nothing happens without a sticker.
     */
    open fun deleteSticker() {
        if (stickerSettings != null) {
            layerListSettings.removeLayer(stickerSettings!!)
            saveLocalState()
        }
    }

    /**
     * Fetched from the state handler on each access, not cached.
     */
    protected open val menuState: UiStateMenu
        get() = stateHandler.getStateModel<UiStateMenu>(UiStateMenu::class.java)

    /**
     * Returns before onAttached because quickOptionListView is not yet initialized.
     */
    open fun updateQuickOptionVisibility(menuState: UiStateMenu) {
        if (!this::quickOptionListView.isInitialized) return
        // The quick list is visible only while this panel is the one returned by getCurrentToolPanel().
        quickOptionListView.visibility = if(menuState.currentToolPanel === this) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Accepts only activated types. Type 15 additionally needs showAllOptions, and the filter
     * syncs its checked state while it runs.
     */
    private class OptionFilter(private val list: ArrayList<Int>, private val panel: StickerOptionToolPanel) : ItemFilter<ImageItem2> {
        override fun accept(o: ImageItem2): Boolean {
            return matchesOption(o)
        }

        fun matchesOption(item: ImageItem2): Boolean {
            if (list.contains(item.getType())) {
                if (15 == item.getType()) {
                    // We need to modify internal check state for the remove background button.
                    val isRemoveBackground = panel.stickerSettings?.removeBackground == true
                    val checkableItem = item as? CheckableImageItem
                    if (checkableItem == null || isRemoveBackground != checkableItem.isChecked()) {
                        checkableItem?.setChecked(isRemoveBackground)
                        panel.listAdapter.invalidateItem(item)
                    }

                    // For example, a temporary sticker with support NO activates item 15. Its
                    // check state is still synced here, but the item is filtered out.
                    return panel.showAllOptions
                }
                return true
            }
            return false
        }
    }

    companion object {
        /**
         * Returned by getLayoutResource as the panel's layout.
         */
        private val layoutResId = R.layout.imgly_panel_sticker_option_tool
    }
}
