/*
 * Runs the panel where the selected sprite's visible time span is edited. onAttached records
 * whether the video was playing, pauses it, fills the quick option bar from UiConfigSpriteDuration
 * and routes play/pause, undo and redo clicks. onDetached resumes playback only if it was running
 * on attach. preAttach finds the TrimSpriteSlider and turns its controls on, and its controls are
 * enabled only while the video is paused, kept in step by the click handler and
 * onPlayStateChanged. Undo and redo act at history level -2 and track only LayerListSettings.
 */
package ly.img.android.pesdk_mobile_ui_sprite_duration.panels

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import androidx.annotation.Keep
import items.BaseOptionItem
import app.items.ImageItem
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.model.state.manager.StateObservable
import ly.img.android.pesdk.ui.adapter.ItemAdapter
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.AbstractToolPanel
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import ly.img.android.pesdk.utils.ViewHidingAnimatorListener
import ly.img.android.pesdk_mobile_ui_sprite_duration.R
import ly.img.android.pesdk_mobile_ui_sprite_duration.model.state.UiConfigSpriteDuration
import ly.img.android.pesdk_mobile_ui_sprite_duration.widgets.TrimSpriteSlider
import theme.ThemeKeys

@Keep
open class SpriteDurationToolPanel @Keep constructor(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {

    private val videoState: VideoState = stateHandler[VideoState::class]
    private val uiConfig: UiConfigSpriteDuration = stateHandler[UiConfigSpriteDuration::class]
    /**
     * Null until preAttach finds the slider in the layout, so every use goes through a null-safe
     * call.
     */
    private var trimView: TrimSpriteSlider? = null
    private var quickListAdapter = ItemAdapter()

    /**
     * Captured in onAttached before stopVideo runs, otherwise it would always read false.
     */
    var videoWasInitiallyPlayed = false

    override fun getLayoutResource() = LAYOUT

    override fun onAttached(context: Context, panelView: View) {
        super.onAttached(context, panelView)

        videoWasInitiallyPlayed = videoState.isPlaying
        // Playback is paused on entry; the play/pause option is the only way to start it again
        // while the panel is open.
        videoState.stopVideo()

        // Without the quick options list this returns early: the adapter stays empty and no clicks
        // are handled, but the video has already been stopped.
        val removeListView = panelView.findViewById<HorizontalListView>(R.id.imgly_quick_options) ?: return

        quickListAdapter.items = createQuickOptionList()
        quickListAdapter.setOnItemClick {
            // Items that are not BaseOptionItem give a null type and match no branch.
            when ((it as? BaseOptionItem)?.type) {
                OPTION_PLAY_PAUSE -> {
                    if (videoState.isPlaying) videoState.stopVideo() else videoState.startVideo()
                    // isPlaying is read after the toggle, so a paused video that gets started ends
                    // with isPlaying true and the slider controls disabled.
                    trimView?.setControlsEnabled(!videoState.isPlaying)
                }
                // Both undo and redo act on the local history at this panel's history level.
                OPTION_UNDO -> undoLocalState()
                OPTION_REDO -> redoLocalState()
            }

        }

        removeListView.adapter = quickListAdapter
    }

    override fun preAttach(context: Context?, view: View) {
        super.preAttach(context, view)

        trimView = view.findViewById<TrimSpriteSlider>(R.id.imgly_trim_slider)?.apply {
            themeReader.setValue(ThemeKeys.SHOW_CONTROLS, true)
        }
    }

    // region Support
    protected open fun onMenuChanged(historyState: HistoryState) {
        // Only ImageItem entries get their active flag recomputed; any other entry keeps its
        // current flag.
        quickListAdapter.items?.forEach {
            if (it is ImageItem) {

                it.active = when (it.type) {
                    OPTION_UNDO -> historyState.canUndo(historyLevel)
                    OPTION_REDO -> historyState.canRedo(historyLevel)
                    // Play/pause is shown active while the video plays, and any other type falls
                    // through to active.
                    OPTION_PLAY_PAUSE -> videoState.isPlaying
                    else -> true
                }

                quickListAdapter.updateItem(it)
            }
        }
    }

    protected fun onSettingsChangedEvents() {
        // Each settings change is written to local history so undo and redo have a step to move
        // to.
        saveLocalState()
    }

    fun onPlayStateChanged() {
        trimView?.setControlsEnabled(!videoState.isPlaying)
    }
    //endregion

    override fun onDetachPrevented(isCancel: Boolean?) {
        super.onDetachPrevented(isCancel)
        // Even when detaching is prevented, UiStateMenu is asked to close after the base handling.
        stateHandler[UiStateMenu::class].onClose()
    }

    override fun onDetached() {
        // Playback resumes only if it was running when the panel opened, restoring the state found
        // on entry.
        if (videoWasInitiallyPlayed) {
            videoState.startVideo()
        }
    }

    // region Tool panel definition and animation
    override fun getHistoryLevel() = -2

    /**
     * Only LayerListSettings is tracked, which is where the sprite layer settings edited by the
     * slider are kept.
     */
    override fun getHistorySettings(): Array<Class<out StateObservable>> {
        return arrayOf(LayerListSettings::class.java)
    }

    override fun createShowAnimator(panelView: View): Animator {
        val alphaAnimation = ObjectAnimator.ofFloat(panelView, "alpha", 0f, 1f)
        // The panel slides up from one panel height below while fading in; height is read when the
        // animator is built, so a panel with height 0 only fades.
        val translateAnimation = ObjectAnimator.ofFloat(panelView, "translationY", panelView.height.toFloat(), 0f)

        return AnimatorSet().apply {
            playTogether(
                alphaAnimation,
                translateAnimation
            )

            addListener(ViewHidingAnimatorListener(panelView))
            // Show and exit animations both last 300 ms.
            duration = 300L
        }
    }

    override fun createExitAnimator(panelView: View): Animator {
        val alphaAnimation = ObjectAnimator.ofFloat(panelView, "alpha", 1f, 0f)
        // Mirror of the show animation: fades out while sliding down by its own height.
        val translateAnimation = ObjectAnimator.ofFloat(panelView, "translationY", 0f, panelView.height.toFloat())

        return AnimatorSet().apply {
            playTogether(
                alphaAnimation,
                translateAnimation
            )

            addListener(ViewHidingAnimatorListener(panelView))
            duration = 300L
        }
    }

    /**
     * Returns the config's list object itself, so the active flags set in onMenuChanged land on
     * the config's items.
     */
    protected open fun createQuickOptionList(): ArrayList<BaseOptionItem> = uiConfig.quickOptionListTrimView

    companion object {
        /**
         * These ids must match the item types placed in UiConfigSpriteDuration's list, since
         * clicks and active flags switch on them.
         */
        const val OPTION_PLAY_PAUSE = 0
        const val OPTION_UNDO = 1
        const val OPTION_REDO = 2
        const val TOOL_ID = "imgly_tool_sprite_duration"
        private val LAYOUT = R.layout.imgly_panel_sprite_duration
    }
    // endregion
}
