/*
 * Hosts the editor screen. On creation it sets up the state handler, fixes the screen orientation,
 * inflates the layout and registers itself for state events. It then opens a queue of tools one at
 * a time. Saving runs on a worker task that picks whether to export based on the output mode and
 * checks storage and media permissions before exporting. The resulting EditorResult is either
 * broadcast or set as the activity result before finishing. Cancelling builds a canceled result
 * the same way, and the lifecycle callbacks pause and resume export and the smart sticker
 * provider.
 */
package ly.img.android.pesdk.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.core.app.ActivityCompat
import java.util.concurrent.TimeUnit
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.ProgressState
import ly.img.android.pesdk.backend.model.state.SaveSettings
import ly.img.android.pesdk.backend.model.state.SmartStickerConfig
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.operator.rox.RoxSaveOperation
import ly.img.android.pesdk.ui.model.state.UIConfigScreenOrientation
import ly.img.android.pesdk.ui.model.state.UiConfigAspect
import ly.img.android.pesdk.ui.model.state.UiConfigComposition
import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu
import ly.img.android.pesdk.ui.model.state.UiConfigTheme
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem
import ly.img.android.pesdk.ui.widgets.AlertPopupView
import ly.img.android.pesdk.ui.widgets.ConfirmPopupView
import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.pesdk.utils.TimeUtils
import editor.callbacks.EditorResult
import editor.callbacks.EditorResult.ResultStatus
import callbacks.MediaPermission
import config.ConfigFeature
import config.ConfigType
import exporting.ExportHelper
import ly.img.android.pesdk.ui.panels.item.ToolItem
import permission.PermissionRequest
import constants.OutputMode
import uiresources.R

/**
 * Most members are open, so a subclass can change the layout, menu visibility, save hooks and
 * result delivery without copying this flow.
 */
open class EditorActivity : BaseEditorActivity() {
    /**
     * menuState and rootView are lateinit and are only set in initEditorView, so any method that
     * touches them before that call throws.
     */
    private lateinit var menuState: UiStateMenu
    private lateinit var rootView: View
    /**
     * Ordered tool ids that openNextTool pushes one per call. It is computed on first access, so
     * it reflects the state at that moment. Trim or composition comes first, then transform, then
     * the configured initial tool, and nothing removes duplicates.
     */
    private val pages: List<String> by lazy {
        ArrayList<String>().apply {
            try {
                if (stateHandler.hasFeature(ConfigFeature.TRIM)) {
                    // Held in a lazy so defaultToolId runs only when a trim mode needs it.
                    val toolId = lazy {
                        defaultToolId()
                    }
                    val trimSettings: TrimSettings = stateHandler[TrimSettings::class]
                    // ALWAYS adds the tool whatever the length. IF_NEEDED adds it only when the
                    // duration is strictly greater than maximumTrimLength: a duration of 90
                    // against a maximum of 60 adds it, and 60 against 60 does not.
                    if (trimSettings.forceTrimMode == TrimSettings.ForceTrim.ALWAYS) {
                        toolId.value?.let { add(it) }
                    } else if (trimSettings.forceTrimMode == TrimSettings.ForceTrim.IF_NEEDED && toolId.value != null) {
                        val videoState: VideoState = stateHandler[VideoState::class]
                        if (videoState.duration > trimSettings.maximumTrimLength) {
                            toolId.value?.let { add(it) }
                        }
                    }
                }
            } catch (e: NoClassDefFoundError) {
                // No TRIM installed
            }
            try {
                if (stateHandler.hasFeature(ConfigFeature.TRANSFORM)) {
                    val uiConfigAspect: UiConfigAspect = stateHandler[UiConfigAspect::class]
                    // The transform tool is queued either unconditionally or only when the current
                    // crop does not match the configured aspects.
                    if (uiConfigAspect.showToolMode == UiConfigAspect.ShowToolMode.SHOW_TOOL_ALWAYS) {
                        add(UiConfigMainMenu.transformToolId)
                    } else if (uiConfigAspect.showToolMode == UiConfigAspect.ShowToolMode.SHOW_TOOL_WHEN_CROP_UNMATCHED) {
                        val transformSettings = stateHandler.getStateModel(TransformSettings::class.java)
                        if (transformSettings.isCropUnmatched) {
                            add(UiConfigMainMenu.transformToolId)
                        }
                    }
                }
            } catch (e: NoClassDefFoundError) {
                // No TRANSFORM installed
            }
            // The initial tool is appended last, so it opens after any trim and transform steps
            // queued above.
            val uiConfigMainMenu: UiConfigMainMenu = stateHandler[UiConfigMainMenu::class]
            uiConfigMainMenu.initialToolId?.let { add(it) }
        }
    }

    /**
     * This is the default layout. setContentView reads the overridable layoutIdValue, so a
     * subclass can swap the layout without touching this field.
     */
    private var layoutId: Int = R.layout.editor_activity
    protected open val layoutIdValue: Int
        get() = layoutId

    /**
     * With the COMPOSITION feature it prefers the composition item in the main tool list, then the
     * trim item, then the composition id itself. Without the feature it returns the trim id, so
     * every path yields a non-null string.
     */
    private fun defaultToolId(): String? {
        val menuList = stateHandler[UiConfigMainMenu::class].toolList
        if (stateHandler.hasFeature(ConfigFeature.COMPOSITION)) {
            val compositionItem: AbstractIdItem? = menuList.findById<ToolItem>("imgly_tool_composition")
            compositionItem?.itemId?.let { return it }
            val trimItem: AbstractIdItem? = menuList.findById<ToolItem>("imgly_tool_trim")
            return trimItem?.itemId ?: "imgly_tool_composition"
        }
        return "imgly_tool_trim"
    }

    /**
     * Index into pages of the next tool to open; it only advances when a tool is actually pushed.
     */
    private var nextToolIndex = 0

    /**
     * The theme is applied before setContentView so the inflated views pick it up. Registering
     * with the state handler comes last, once menuState and rootView exist.
     */
    open fun initEditorView() {
        val uiConfigTheme: UiConfigTheme = stateHandler[UiConfigTheme::class]
        setTheme(uiConfigTheme.theme)
        val layerListSettings: LayerListSettings = stateHandler[LayerListSettings::class]

        setContentView(layoutIdValue)

        // Falls back to the window's decor view when the layout has no editor_root_view, so popups
        // always have an anchor.
        rootView = findViewById<View>(R.id.editor_root_view) ?: window.decorView
        menuState = stateHandler[UiStateMenu::class]
        stateHandler.register(this)
    }

    /**
     * Menu visibility is driven through UiStateMenu rather than through views directly.
     */
    protected open fun hideMenu() {
        menuState.setVisible(false)
    }

    protected open fun showMenu() {
        menuState.setVisible(true)
    }

    /**
     * The popup appears only when the confirmation flag is set and hasChanges reports changes. The
     * argument passed to hasChanges depends on isRestoredState. Otherwise the editor is cancelled
     * at once, and declining the popup leaves the editor open.
     */
    protected open fun confirmCancel() {
        val stateHandler = stateHandler
        val uiConfigMainMenu: UiConfigMainMenu = stateHandler[UiConfigMainMenu::class]
        if (uiConfigMainMenu.showCancelConfirmation && stateHandler.hasChanges(if (uiConfigMainMenu.isRestoredState) 1 else 0)) {
            ConfirmPopupView(this)
                .setListener {
                    if (it) {
                        cancelEditor()
                    }
                }
                .show(
                    rootView,
                    body = getString(
                        if (editorType == ConfigType.VESDK) {
                            R.string.discard_video_changes_text
                        } else {
                            R.string.discard_photo_changes_text
                        }
                    )
                )
        } else {
            cancelEditor()
        }
    }

    /**
     * Builds a CANCELED result carrying the product, source and settings dump. The dump is
     * captured before stateHandler.release(), so the result still holds the edit state.
     */
    private fun cancelEditor() {
        val stateHandler: StateHandler = stateHandler
        val settings: LoadSettings = stateHandler[LoadSettings::class]
        val result =
            EditorResult.EditorResultBuilder(ResultStatus.CANCELED).run {
                setProduct(stateHandler.product)
                setSourceUri(settings.source)
                setSettingsList(stateHandler.createSettingsListDump())

                stateHandler.release()
                this
            }
        // setActivityResult decides between broadcasting and setting the activity result.
        setActivityResult(result)

        finish()
    }

    protected open fun clearLayerList(layerListSettings: LayerListSettings) {
        if (!stateHandler[UiConfigMainMenu::class].isRestoredState) {
            layerListSettings.setSelectedLayer(null)
        }
    }

    /**
     * Hook called on the worker thread by resultSaving. Returning false keeps the editor open, and
     * only the export progress is ended.
     */
    open fun shouldFinishWithResult(result: EditorResult): Boolean {
        return true
    }

    protected open fun finishActivity() = finish()

    /**
     * Called only when imageSourcePath is null, just before the output mode is evaluated.
     */
    open fun onBeforeSave(stateHandler: StateHandler) {}

    /**
     * The result is built on a worker task, while ending progress, setting the result and
     * finishing are posted to the main thread because they touch the UI and activity.
     */
    open fun resultSaving(
        inputImage: Uri?,
        resultImage: Uri?,
        hasExported: Boolean
    ) {
        object : ThreadUtils.Task("OnResultSaving${System.identityHashCode(null)}") {
            override fun run() {
                val result =
                    EditorResult.EditorResultBuilder(
                        if (hasExported) ResultStatus.EXPORT_DONE else ResultStatus.DONE_WITHOUT_EXPORT
                    ).apply {
                        setSettingsList(stateHandler.createSettingsListDump())
                        setSourceUri(inputImage)
                        setResultUri(resultImage)
                    }

                // Runs off the main thread, so overrides must not touch views.
                val readyToFinishWithResult = shouldFinishWithResult(result.result)
                if (readyToFinishWithResult) {
                    // Listeners are told the editor is finishing before the main-thread post runs
                    // finish().
                    stateHandler[EditorShowState::class].notifyEditorFinishing()
                }

                ThreadUtils.postToMainThread {
                    stateHandler[ProgressState::class].finishExport()
                    if (readyToFinishWithResult) {
                        setActivityResult(result)
                        finish()
                    }
                }
            }
        }.start()
    }

    /**
     * ExportHelper is always prepared with the source path and uri. The actual save, with progress
     * started first, runs only when needExport is true, and its callback reports through
     * resultSaving with hasExported true.
     */
    private fun exportState(saveState: EditorSaveState, needExport: Boolean) {
        val stateHandler = stateHandler
        ExportHelper.prepare(this, stateHandler, imageSourcePath, imageSourceUri)

        if (needExport) {
            stateHandler[ProgressState::class].startExport()
            saveState.saveWithResult(this) { _, inputImage, resultImage ->
                resultSaving(inputImage, resultImage, true)
            }
        }
    }

    /**
     * Trace with imageSourcePath null in EXPORT_ONLY_SETTINGS_LIST mode: needExport is false, the
     * source uri is reported as both input and result, and the method returns before any
     * permission check. With imageSourcePath set, onBeforeSave is skipped and needExport stays
     * false. The permission check still runs, but exportState then only prepares.
     */
    private fun saveState(stateHandler: StateHandler) {
        var needExport = false
        val saveState: EditorSaveState = stateHandler[EditorSaveState::class]
        if (imageSourcePath == null) {
            onBeforeSave(stateHandler)
            needExport = when (stateHandler[SaveSettings::class].outputMode) {
                OutputMode.EXPORT_ALWAYS -> true
                OutputMode.EXPORT_ONLY_SETTINGS_LIST -> false
                // Here EditorSaveState decides whether the edits require rendering a new file.
                OutputMode.EXPORT_IF_NECESSARY -> saveState.isExportNecessary(false)
            }

            if (!needExport) {
                val uri = stateHandler[LoadSettings::class].source
                resultSaving(uri, uri, false)
            }
        }

        if (imageSourcePath == null && !needExport) {
            return
        }

        saveState.checkWritePermission(this, {
            // Permission denied
            ThreadUtils.runOnMainThread { showPermissionRequest() }
        }, {
            // Permission granted; newer Android versions may need the media permissions as well
            if (Build.VERSION.SDK_INT >= 33 && MediaPermission.isRequired()) {
                // Both the granted and the denied callback continue to exportState.
                PermissionRequest.request(PermissionHost.ActivityHost(this@EditorActivity), PermissionRequest.MEDIA_PERMISSIONS,
                    object : PermissionRequest.Listener {
                        override fun permissionGranted() {
                            exportState(saveState, needExport)
                        }

                        override fun permissionDenied() {
                            exportState(saveState, needExport)
                        }
                    })
            }
            else {
                exportState(saveState, needExport)
            }
        })
    }

    /**
     * The save task is queued only when validateVideoLength passes. A NoClassDefFoundError from
     * optional modules is swallowed, so nothing is queued in that case.
     */
    protected open fun startBackgroundTask() {
        try {
            if (validateVideoLength()) {
                // Lock the current orientation while exporting
                @Suppress("WrongConstant")
                requestedOrientation = 14
                ThreadUtils.getWorker().addTask(saveTask)
            }
        } catch (e: NoClassDefFoundError) {
        }
    }

    /**
     * One task instance is reused for every save. The isExporting check makes a repeated request
     * log and return instead of starting a second export while one is running.
     */
    private var saveTask: ThreadUtils.Task = object :
        ThreadUtils.Task("startExport${System.identityHashCode(null)}") {
        override fun run() {
            val stateHandler = stateHandler
            val editorSaveState: EditorSaveState = stateHandler[EditorSaveState::class]
            if (editorSaveState.isExporting) {
                Log.e("IMGLY", "Still in export")
                return
            }
            saveState(stateHandler)
        }
    }

    /**
     * Applies only to video sources. When the trim length is below the minimum, it returns false
     * and the save is blocked. The composition popup is skipped when checkVideoTooShort has
     * already shown its own alert, which happens when the whole clip is shorter than the minimum
     * and clips cannot be added.
     */
    @Suppress("NestedBlockDepth")
    private fun validateVideoLength(): Boolean {
        val loadState: LoadState = stateHandler[LoadState::class]
        if (loadState.sourceType == LoadState.SourceType.VIDEO) {
            @Suppress("NestedBlockDepth")
            run {
                val settings: TrimSettings = stateHandler[TrimSettings::class]
                if (settings.trimLength < settings.minimalTrimLength) {
                    if (!checkVideoTooShort(false)) {
                        ConfirmPopupView(this).setListener {
                            if (it) {
                                // Confirming opens the composition tool so the user can lengthen
                                // the video.
                                menuState.pushToolById("imgly_tool_composition")
                            }
                        }.show(rootView,
                            getString(R.string.video_composition_too_short_title),
                            getString(
                                R.string.video_composition_too_short_text,
                                TimeUtils.formatDuration(settings.minimalTrimLength, TimeUnit.NANOSECONDS)
                            ),
                            getString(R.string.video_composition_too_short_confirm),
                            getString(R.string.video_composition_too_short_cancel))
                    }
                    return false
                }
            }
        }
        return true
    }

    /**
     * applyScreenOrientation first resets requestedOrientation from the settings, replacing the
     * value set in startBackgroundTask. If Android allows a rationale, a toast explains it.
     * Otherwise a popup offers this app's system settings page.
     */
    protected open fun showPermissionRequest() {
        applyScreenOrientation()
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            Toast.makeText(this, getString(R.string.permission_rationale_text), Toast.LENGTH_LONG).show()
        } else {
            ConfirmPopupView(this)
                .setListener {
                    if (it) {
                        startActivity(Intent().apply {
                            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                            data = Uri.fromParts("package", packageName, null)
                        })
                    }
                }
                .show(rootView,
                    getString(R.string.permission_denied_title),
                    getString(R.string.permission_denied_text),
                    getString(R.string.permission_open_settings),
                    getString(R.string.permission_denied_cancel))
        }
    }

    /**
     * Does nothing for a restored state. For pages [trim, transform], the first call pushes trim,
     * the second pushes transform, and later calls find no entry and return.
     */
    protected open fun openNextTool() {
        if (!stateHandler[UiConfigMainMenu::class].isRestoredState) {
            pages.getOrNull(nextToolIndex)?.let {
                menuState.pushToolById(it)
                nextToolIndex++
            }
        }
    }

    open fun checkVideoTooShortAndClose() {
        checkVideoTooShort(closeEditor = true)
    }

    /**
     * Returns true only when it showed the alert. That requires a VESDK editor, a source that is
     * not broken, a duration below minimalTrimLength, and no composition feature allowing more
     * clips. closeEditor decides whether confirming the alert cancels the editor.
     */
    open fun checkVideoTooShort(closeEditor: Boolean): Boolean {
        if (editorType != ConfigType.VESDK) {
            return false
        }

        if (stateHandler[LoadState::class].isSourceBroken) return false

        val trimSettings: TrimSettings = stateHandler[TrimSettings::class]

        if (stateHandler[VideoState::class].duration < trimSettings.minimalTrimLength) {
            try {
                val composition: UiConfigComposition = stateHandler[UiConfigComposition::class]
                if (stateHandler.hasFeature(ConfigFeature.COMPOSITION) && composition.allowAddVideoClips) {
                    return false
                }
            } catch (e: NoClassDefFoundError) {
                // UiConfigComposition is not installed
            }
            AlertPopupView(this)
                .setListener {
                    if (it && closeEditor) {
                        cancelEditor()
                    }
                }
                .show(getString(R.string.title_videoTooShortAlert),
                    getString(R.string.text_videoTooShortAlert, TimeUtils.formatDuration(trimSettings.minimalTrimLength, TimeUnit.NANOSECONDS)),
                    rootView)
            return true
        }
        return false
    }

    /**
     * Confirming the generic error alert cancels the editor with a CANCELED result.
     */
    open fun showErrorAlert() {
        AlertPopupView(this)
            .setListener {
                if (it) {
                    cancelEditor()
                }
            }
            .show(getString(R.string.title_somethingWentWrongAlert),
                getString(R.string.text_somethingWentWrongAlert),
                rootView)
    }

    /**
     * Back first dismisses an open confirm popup. Otherwise it maps to onClose on the default
     * tool, onCancel on a cancelable panel, and onAccept on any other panel.
     */
    override fun onBackPressed() {
        if (!ConfirmPopupView.closeIfOpen(rootView)) {
            val focusedId = menuState.currentToolData.id
            when {
                focusedId == menuState.toolIdOrDefault -> menuState.onClose()
                menuState.currentToolPanel.isCancelable -> menuState.onCancel()
                else -> menuState.onAccept()
            }
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    protected open fun applyScreenOrientation() {
        val screenOrientationSettings: UIConfigScreenOrientation = stateHandler[UIConfigScreenOrientation::class]
        val mode = screenOrientationSettings.screenOrientation

        if (screenOrientationSettings.manifestOrientation == null) {
            screenOrientationSettings.manifestOrientation = requestedOrientation

            val orientationMode =
                screenOrientationSettings.manifestOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED &&
                    mode !== UIConfigScreenOrientation.Mode.MANIFEST &&
                    mode.orientation != screenOrientationSettings.manifestOrientation

            if (orientationMode) {
                throw RuntimeException("You have specified an orientation in the manifest, that differs the value in the settings. Please remove the orientation from the manifest")
            }
        }

        // MANIFEST mode uses the stored manifest value, falling back to the current one. Any other
        // mode uses its own orientation, which is only assigned when it differs.
        val modeSettingOrientation = when (mode) {
            // In MANIFEST mode, the manifest value will be used
            UIConfigScreenOrientation.Mode.MANIFEST -> screenOrientationSettings.manifestOrientation ?: requestedOrientation
            // In all other cases
            else -> mode.orientation
        }

        if (modeSettingOrientation != requestedOrientation) {
            requestedOrientation = modeSettingOrientation
        }
    }

    /**
     * When imageSourcePath is set, the result intent is broadcast with that path as its action,
     * and imageSourceUri goes in sendBroadcast's receiver-permission argument. Otherwise CANCELED
     * maps to RESULT_CANCELED, both done statuses map to RESULT_OK, and any other status leaves
     * the result untouched.
     */
    open fun setActivityResult(result: EditorResult.EditorResultBuilder) {
        if (imageSourcePath != null) {
            val resultData: Intent = result.intent.apply {
                action = imageSourcePath
            }
            sendBroadcast(resultData, imageSourceUri)
        } else {
            when (result.status) {
                ResultStatus.CANCELED -> setResult(Activity.RESULT_CANCELED, result.intent)
                ResultStatus.DONE_WITHOUT_EXPORT, ResultStatus.EXPORT_DONE -> setResult(Activity.RESULT_OK, result.intent)
                else -> {}
            }
        }
    }

    /**
     * The state handler must exist before applyScreenOrientation reads it, and both run before
     * super.onCreate. The start event fires only when no non-configuration instance was retained,
     * so such a recreation does not report a second start.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        initStateHandler(savedInstanceState)
        applyScreenOrientation()
        super.onCreate(savedInstanceState)
        initEditorView()

        if (lastCustomNonConfigurationInstance == null) {
            stateHandler[EditorShowState::class].notifyEditorStarted()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding lets PermissionRequest deliver results to listeners such as the media
        // permission one in saveState.
        PermissionRequest.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // Export and the smart sticker provider resume together. A missing sticker module or any
        // provider error is ignored so the editor still opens.
        RoxSaveOperation.resumeExport()
        try {
            stateHandler[SmartStickerConfig::class].startProvider()
        } catch (e: NoClassDefFoundError) {
        } catch (e: Exception) {}
    }

    override fun onPause() {
        super.onPause()
        try {
            stateHandler[SmartStickerConfig::class].stopProvider()
        } catch (e: NoClassDefFoundError) {
        } catch (e: Exception) {}
        // The export is paused after the provider stops, mirroring onResume.
        RoxSaveOperation.pauseExport()
    }

    override fun onDestroy() {
        // Balances the register call in initEditorView so the state handler stops delivering
        // events to a destroyed activity.
        stateHandler.unregister(this)
        super.onDestroy()
    }
}
