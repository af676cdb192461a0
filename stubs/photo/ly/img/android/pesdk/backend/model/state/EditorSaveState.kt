/*
 * Stands in for the img.ly SDK's EditorSaveState as the editor activity calls it. The first
 * commit's copy (src/unbuilt/.../EditorSaveState.kt) is another version of the SDK: it renders the
 * export through the SDK's rendering engine (GlCanvasThread, OperationManager, RoxOperation,
 * RoxSaver), which is not here, and has none of the members the activity calls. Without the engine
 * nothing can be drawn onto the image; every editing tool is locked anyway (no licence key), so an
 * export writes the source image unchanged to the output the save settings name.
 */
package ly.img.android.pesdk.backend.model.state

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import constants.OutputType
import ly.img.android.pesdk.backend.model.state.manager.ImglyState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import java.io.File

open class EditorSaveState : ImglyState() {

    /** True while an export runs. */
    @Volatile
    var isExporting: Boolean = false
        private set

    private val saveSettings: SaveSettings
        get() = stateHandler[SaveSettings::class]

    /** True when the edits must be written into a new image: only when a model changes the image. */
    fun isExportNecessary(excludeTrim: Boolean): Boolean = stateHandler.hasChanges(0)

    /**
     * Asks for the storage permission where the output needs it (a gallery entry before Android
     * 10), then runs [denied] or [granted].
     */
    fun checkWritePermission(activity: Activity, denied: () -> Unit, granted: () -> Unit) {
        val needsStorage = saveSettings.outputType == OutputType.GALLERY_URI &&
            Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
            activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
        if (needsStorage) denied() else granted()
    }

    /** Exports the image and tells [callback] the source and the written output. */
    fun saveWithResult(activity: Activity, callback: (StateHandler, Uri?, Uri?) -> Unit) {
        val handler = stateHandler
        val source = (getState(LoadSettings::class.java) as LoadSettings).source
        isExporting = true
        notifyChanged("EditorSaveState.EXPORT_START")
        var output: Uri? = saveSettings.outputUri ?: Uri.fromFile(File.createTempFile("editor_", ".jpg", activity.cacheDir))
        try {
            if (source != null && output != source) {
                activity.contentResolver.openInputStream(source)!!.use { input ->
                    activity.contentResolver.openOutputStream(output!!)!!.use { input.copyTo(it) }
                }
            }
        } catch (e: Exception) {
            output = null
        }
        isExporting = false
        notifyChanged("EditorSaveState.EXPORT_DONE")
        callback(handler, source, output)
    }
}
