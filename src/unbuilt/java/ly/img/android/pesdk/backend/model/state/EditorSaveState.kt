/*
 * Coordinates exporting an edit: it picks the output format, prepares the output URI, runs the
 * render, and reports the result. A caller runs save() first so outputUri is set, then
 * startExport(). When an update view exists, startExport only stores the callback and requests a
 * render, and finishExport later delivers the result. Otherwise it renders off-screen on the GL
 * thread until finishExport clears the exporting flag, then posts the callback itself. The two
 * paths share outputUri, callback and the exporting flag, and callbacks always run on the main
 * thread.
 */
package ly.img.android.pesdk.backend.model.state

import android.app.Activity
import android.content.Context
import android.net.Uri
import java.io.File
import java.io.IOException
import ly.img.android.opengl.canvas.GlCanvasThread
import ly.img.android.pesdk.backend.decoder.ImageFileFormat
import ly.img.android.pesdk.backend.model.state.manager.ImglyState
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.operator.rox.OperationManager
import ly.img.android.pesdk.backend.operator.rox.RoxOperation
import ly.img.android.pesdk.backend.operator.rox.saver.RoxSaver
import ly.img.android.pesdk.utils.GalleryUtils
import ly.img.android.pesdk.utils.ReflectionUtils
import ly.img.android.pesdk.utils.RenderLog
import ly.img.android.pesdk.utils.ThreadUtils
import config.CampaignType
import config.ConfigType
import output.OutputFormat
import output.OutputType

class EditorSaveState : ImglyState() {
  private var outputUri: Uri? = null
  private var saver: RoxSaver? = null
  private var callback: SaveCallback? = null

  /**
   * Read by the GL-thread render loop in startExport, so a write from another thread must become
   * visible there to end the loop.
   */
  @Volatile
  private var exporting: Boolean = false
  /**
   * Caches the resolved format: null means read SaveSettings again, AUTO means derive it from the
   * source. It starts as AUTO, so the first call skips SaveSettings.
   */
  private var saveMode: OutputFormat? = OutputFormat.AUTO

  /**
   * Falls back to SaveSettings.exportFormat when nothing is cached, and resolves AUTO from the
   * loaded source. A non-image source gives MP4. A PNG or GIF image gives PNG, and JPEG or any
   * other format gives JPEG. PNG is forced when EditorShowState requires it, so a JPEG source with
   * that flag set gives PNG. The result is cached until resetOutput.
   */
  fun getOutputFormat(): OutputFormat {
    var rtn = saveMode
    if (rtn == null) {
      rtn = (getStateByKey(SaveSettings::class) as SaveSettings).exportFormat
    }

    if (rtn == OutputFormat.AUTO) {

      val loadState = getStateModel(LoadState::class.java) as LoadState

      rtn = if (loadState.sourceType != LoadState.SourceType.IMAGE) {
        OutputFormat.VIDEO_MP4
      } else {
        when (loadState.imageSource?.imageFormat ?: ImageFileFormat.UNSUPPORTED) {
          ImageFileFormat.PNG, ImageFileFormat.GIF -> OutputFormat.IMAGE_PNG
          ImageFileFormat.JPEG -> OutputFormat.IMAGE_JPEG
          else -> OutputFormat.IMAGE_JPEG
        }
      }
      val showState = getStateByKey(EditorShowState::class) as EditorShowState
      if (showState.requiresPngExport()) {
        rtn = OutputFormat.IMAGE_PNG
      }

    }
    saveMode = rtn
    return rtn
  }

  fun getSaver(): RoxSaver? {
    return saver
  }

  fun setSaver(saver: RoxSaver?) {
    this.saver = saver
  }

  fun getRoxOperationClasses(): Array<Class<out Any>> {
    return ReflectionUtils.recursiveClassArrayLoad(CampaignType.roxOperations, RoxOperation::class.java)
  }


  fun getOutputUri(): Uri? {
    return this.outputUri
  }

  fun setOutputUri(uri: Uri?) {
    this.outputUri = uri
  }

  /**
   * Counts a setting only if its state exists. VideoCompositionSettings counts only for VESDK
   * configs, and trim counts unless excludeTrim is set. A layer list always makes this true.
   */
  fun hasSettingsToSave(excludeTrim: Boolean): Boolean {
    var exportPossible = hasStateNamed("ly.img.android.pesdk.backend.model.state.TransformSettings")
        .or(hasStateNamed("ly.img.android.pesdk.backend.model.state.FilterSettings"))
        .or(hasStateNamed("ly.img.android.pesdk.backend.model.state.FocusSettings"))
        .or(hasStateNamed("ly.img.android.pesdk.backend.model.state.ColorAdjustmentSettings"))
        .or(hasStateNamed("ly.img.android.pesdk.backend.model.state.AudioOverlaySettings"))
        .or(hasStateNamed("ly.img.android.pesdk.backend.model.state.BackgroundRemovalSettings"))

    if (configType() == ConfigType.VESDK) {
      exportPossible = exportPossible.or(hasStateNamed("ly.img.android.pesdk.backend.model.state.VideoCompositionSettings"))
    }

    if (!excludeTrim) {
      exportPossible = exportPossible.or(hasStateNamed("ly.img.android.pesdk.backend.model.state.TrimSettings"))
    }
    exportPossible = exportPossible or hasStateOf(LayerListSettings::class.java)
    return exportPossible
  }

  fun isExporting(): Boolean {
    return exporting
  }

  /**
   * The callback is posted once and then cleared; it is only stored on the update-view path.
   * Clearing exporting ends the off-screen render loop in startExport.
   */
  fun finishExport() {
    if (callback != null) {
      val sourceUri = (getStateModel(LoadSettings::class.java) as LoadSettings).source
      val outputUri = outputUri
      val handler = stateHandler
      ThreadUtils.runOnMainThread(object : ThreadUtils.MainThreadTask() {
        override fun run() {
          callback?.onSaved(handler, sourceUri, outputUri)
          callback = null
        }
      })
    }
    exporting = false
    // outputUri is copied first, and only a GALLERY_URI output with a non-null URI triggers a
    // gallery refresh.
    val galleryUri = outputUri
    val saveSettings : SaveSettings = getStateByKey(SaveSettings::class) as SaveSettings;

    if ( saveSettings.outputType == OutputType.GALLERY_URI && galleryUri != null ) {
      GalleryUtils.refreshGallery(galleryUri);
    }

    notifyChanged("EditorSaveState.EXPORT_DONE");
  }

  /**
   * Resets first, so the format is recomputed from SaveSettings rather than taken from an earlier
   * export.
   */
  fun save(activity: Activity, onError: () -> Unit, onSuccess: () -> Unit) {
    resetOutput()
    val saveSettings = getStateByKey(SaveSettings::class) as SaveSettings

    when (saveSettings.outputType) {
      OutputType.TEMP -> {
        val suffix = getOutputFormat().suffix()
        try {
          // An IOException from temp-file creation is logged and reported through onError instead
          // of being thrown.
          outputUri = Uri.fromFile(File.createTempFile("editor_", suffix))
          onSuccess()
        } catch (e: IOException) {
          e.printStackTrace()
          onError()
        }
      }
      OutputType.USER_URI -> {
        outputUri = saveSettings.outputUri
        onSuccess()
      }
      OutputType.GALLERY_URI -> {
        GalleryUtils.saveToGallery(
            activity,
            getOutputFormat(),
            saveSettings.outputFolder ?: "",
            (SaveSettings.defaultPatternReplacer())(saveSettings.outputName
                ?: System.currentTimeMillis().toString())
        ) {
          // Gallery saving reports asynchronously: a null URI counts as failure. Output types not
          // listed here call neither callback.
          setOutputUri(it)
          if (getOutputUri() == null) {
            onError()
          } else {
            onSuccess()
          }
        }
      }
      else -> {}
    }
  }

  fun resetOutput() {
    outputUri = null
    saveMode = null
  }

  /**
   * Adapts a lambda to SaveCallback, with no progress callback.
   */
  fun startExportWithCallback(context: Context?, callback: (handler: StateHandler, sourceUri: Uri?, outputUri: Uri?) -> Unit) {
    startExport(context, object : SaveCallback {
      override fun onSaved(stateHandler: StateHandler, sourceUri: Uri?, outputUri: Uri?) = callback(stateHandler, sourceUri, outputUri)
    }, null)
  }

  fun startExport(context: Context?, callback: SaveCallback, onResultSaveProgress: ProgressState.ProgressCallback?) {
    exporting = true
    notifyChanged("EditorSaveState.EXPORT_START");

    val showState = getStateModel(EditorShowState::class.java) as EditorShowState
    val updateView = showState.updateView()

    // A live view drives the export through its own rendering, so the result comes from
    // finishExport.
    if (updateView != null) {
      this.callback = callback
      if (onResultSaveProgress != null) {
        (getStateModel(ProgressState::class.java) as ProgressState).progressCallback = onResultSaveProgress
      }

      updateView.requestRender()
      return
    }

    // Off-screen path: the stored callback is cleared so finishExport does not deliver twice. The
    // caller must not be on the main thread.
    this.callback = null
    ThreadUtils.assertWorkerThread()

    GlCanvasThread.runOnGlThread {
      // Reuses the attached StateHandler, or builds one from the parent SettingsList when none is
      // attached.
      val handler = stateHandler ?: StateHandler(context, parent as SettingsList)
      (handler[LoadState::class] as LoadState).loadSourceInfo()
      (handler[EditorShowState::class] as EditorShowState).updateRenderVisibilityFrame(0, 0, 1000, 1000)

      val operationManager = OperationManager(handler, true)

      operationManager.setExportOperations(*getRoxOperationClasses())

      val progressState = handler[ProgressState::class] as ProgressState
      progressState.startExport()

      RenderLog.log("Renderer", "start rendering")
      // Keeps rendering until finishExport() clears the exporting flag.
      do {
        // Because this is a do-while, at least one frame is rendered even if exporting was already
        // cleared.
        RenderLog.log("Renderer", "render frame")
        operationManager.render(false)
        RenderLog.log("Renderer", "after render frame")
      } while (isExporting())

      RenderLog.log("Renderer", "render done")

      // Read from the handler the render used, which may be a newly created one.
      val sourceUri = (handler[LoadSettings::class] as LoadSettings).source
      val outputUri = outputUri

      ThreadUtils.runOnMainThread(object : ThreadUtils.MainThreadTask() {
        override fun run() {
          callback.onSaved(handler, sourceUri, outputUri)
          ThreadUtils.release()
        }
      })
    }
  }

  /**
   * Every delivery of onSaved in this class is posted to the main thread.
   */
  interface SaveCallback {
    fun onSaved(stateHandler: StateHandler, sourceUri: Uri?, outputUri: Uri?)
  }
}
