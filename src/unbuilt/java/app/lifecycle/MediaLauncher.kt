package app.lifecycle

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Parcelable
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.melvevex.imagepicker.ImagePickerActivity
import com.melvevex.newton.video.VideoEditorActivity
import app.contract.EditorActivityContract
import ly.img.android.pesdk.assets.sticker.shapes.StickerPackShapes as CustomStickerPresets
import app.filter.lut.FilterPresets
import ly.img.android.pesdk.assets.font.basic.FontPackBasic as FontPresets
import ly.img.android.pesdk.assets.frame.basic.FramePackBasic as FramePresets
import java.io.File
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.PhotoEditorSaveSettings
import ly.img.android.pesdk.ui.model.state.UiConfigFilter
import ly.img.android.pesdk.ui.model.state.UiConfigFrame
import ly.img.android.pesdk.ui.model.state.UiConfigOverlay
import ly.img.android.pesdk.ui.model.state.UiConfigSticker
import ly.img.android.pesdk.ui.model.state.UiConfigText
import constants.OutputMode
import ly.img.android.pesdk.assets.overlay.basic.OverlayPackBasic as OverlayPresets
import editor.callbacks.EditorResult
import settings.SettingsListWrapper
import ly.img.android.pesdk.assets.sticker.emoticons.StickerPackEmoticons as StickerPresets

/**
 * Launches the camera, the image and library pickers and the photo and video editors through
 * launchers registered on [registry] when the owner is created, and hands each result to the
 * callback passed with the request.
 *
 * Usage example:
 * ```
 * val mediaLauncher: EventListener = MediaLauncher(context, activityResultRegistry)
 * mediaLauncher.onSessionStarted { uri -> /* handle camera result */ }
 * ```
 *
 * Registered launchers:
 * - TakePicture: captures a camera photo into a temporary file
 * - RequestPermission: asks for the camera permission before taking a picture
 * - EditorActivityContract: opens PESDK for image editing
 * - PickVisualMedia: gallery picker for a single image
 * - ImagePickerActivity: library picker for media selection
 * - VideoEditorActivity: opens the video editor
 *
 * @see EventListener
 */
class MediaLauncher(
    context: Context,
    private val registry: ActivityResultRegistry,
) : DefaultLifecycleObserver, EventListener {

    /**
     * Only the application context is kept, so this observer never holds the Activity it was built
     * with.
     */
    private val appContext = context.applicationContext

    /**
     * Assigned only in onCreate; calling any request method before the owner is created throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var takePictureLauncher: ActivityResultLauncher<Uri>
    private lateinit var imagePickerLauncher: ActivityResultLauncher<PickVisualMediaRequest>
    private lateinit var imageEditorLauncher: ActivityResultLauncher<in SettingsListWrapper>
    private lateinit var takePicturePermissions: ActivityResultLauncher<String>
    private lateinit var libraryLauncher: ActivityResultLauncher<Intent>
    private lateinit var videoEditorLauncher: ActivityResultLauncher<Intent>

    /**
     * Each request replaces the callback for its launcher, so only the latest caller gets a
     * result. The no-op defaults drop results redelivered to a fresh instance that made no
     * request.
     */
    private var cameraResultCallback: (Uri) -> Unit = ::noOpUriCallback
    private var pickedImageCallback: (Uri?) -> Unit = ::noOpPickedImageCallback
    private var editorResultCallback: (Uri?) -> Unit = ::noOpEditorResultCallback
    private var libraryResultCallback: (String) -> Unit = ::noOpStringCallback
    private var videoResultCallback: (Intent?) -> Unit = ::noOpIntentCallback


    /**
     * Replaced in onSessionStarted before the permission request; the camera writes to, and the
     * callback receives, whatever this holds when the result arrives.
     */
    private var cameraOutputUri: Uri = Uri.parse("")

    /**
     * Registering with the owner must happen before it reaches STARTED, or the registry throws;
     * onCreate meets that.
     */
    override fun onCreate(owner: LifecycleOwner) {
        takePictureLauncher =
            registry.register(TakePictureKey, owner, ActivityResultContracts.TakePicture()) {
                handleCameraResult(it)
            }

        imageEditorLauncher =
            registry.register(
                ImageEditorKey,
                owner,
                EditorActivityContract(),
            ) { handleEditorResult(it) }

        // A denied permission ends the flow here: no picture is taken and the camera callback is
        // not called.
        takePicturePermissions =
            registry.register(
                TakePicPermissions,
                owner,
                ActivityResultContracts.RequestPermission(),
            ) { if (it) launchCameraIntent(it) }

        imagePickerLauncher =
            registry.register(ImagePickerKey, owner, ActivityResultContracts.PickVisualMedia()) {
                handleImagePickerResult(it)
            }

        libraryLauncher =
            registry.register(CtctLibraryKey, owner, ActivityResultContracts.StartActivityForResult()) {
                handleLibraryResult(it)
            }

        videoEditorLauncher =
            registry.register(VideoEditorKey, owner, ActivityResultContracts.StartActivityForResult()) {
                handleVideoResult(it)
            }
    }

    /**
     * False when the capture is cancelled or fails; the callback then never runs and the temp file
     * stays empty.
     */
    private fun handleCameraResult(pictureCaptured: Boolean) {
        if (pictureCaptured) cameraResultCallback.invoke(cameraOutputUri)
    }

    /**
     * Every status other than EXPORT_DONE is dropped; resultUri may still be null.
     */
    private fun handleEditorResult(result: EditorResult) {
        if (result.status == EditorResult.ResultStatus.EXPORT_DONE) editorResultCallback(result.resultUri)
    }

    /**
     * Forwarded as is, including null when the picker is closed without a choice.
     */
    private fun handleImagePickerResult(imageUri: Uri?) {
        pickedImageCallback(imageUri)
    }

    /**
     * Only RESULT_OK with a data URI reaches the callback, as the URI's string form.
     */
    private fun handleLibraryResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) result.data?.data?.let { libraryResultCallback(it.toString()) }
    }

    /**
     * The data Intent may be null even when the result is OK.
     */
    private fun handleVideoResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) videoResultCallback(result.data)
    }


    private fun noOpUriCallback(uri: Uri) {          }
    private fun noOpPickedImageCallback(uri: Uri?) {         }
    private fun noOpEditorResultCallback(uri: Uri?) {       }
    private fun noOpStringCallback(string: String) {       }
    private fun noOpIntentCallback(result: Intent?) {       }
    private fun launchCameraIntent(permissionGranted: Boolean) {
        if (permissionGranted) takePictureLauncher.launch(cameraOutputUri)
    }

    override fun onSessionStarted(onResult: (Uri) -> Unit) {
        cameraResultCallback = onResult;
        // Create and save output image uri
        File.createTempFile("camera_${System.currentTimeMillis()}", ".jpg", cacheDir).apply {
            createNewFile()
            deleteOnExit()
        }.also {
            // getUriForFile throws IllegalArgumentException unless a provider with this authority
            // is declared with paths covering the cache directory. The URI is set before the
            // permission launch so the camera receives it.
            cameraOutputUri = FileProvider.getUriForFile(appContext, fileProviderAuthority, it)
                    takePicturePermissions.launch(Manifest.permission.CAMERA)

        }

    }

    override fun onSessionResumed(onResult: (String) -> Unit) {
        libraryResultCallback = onResult
        libraryLauncher.launch(Intent(appContext, ImagePickerActivity::class.java))
    }

    override fun onSessionStopped(onResult: (Uri?) -> Unit) {
        pickedImageCallback = onResult;
        imagePickerLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
    }

    /**
     * The parcelable travels under the "video" extra and may be null.
     */
    override fun onParcelResult(parcelable: Parcelable?,onResult: (Intent?) -> Unit) {
        this.videoResultCallback = onResult
        val intent = Intent(appContext,VideoEditorActivity::class.java)
        intent.putExtra("video", parcelable)
        videoEditorLauncher.launch(intent)
    }

    override fun trackEvent(imageUrl: String, onResult: (Uri?) -> Unit) {
        editorResultCallback = onResult
        val settingsList = createEditorConfig()
        settingsList.getSettingsModel(LoadSettings::class.java).setSource(Uri.parse(imageUrl))
        settingsList.getSettingsModel(PhotoEditorSaveSettings::class.java).apply {
            setOutputToGallery(Environment.DIRECTORY_DCIM)
            outputMode = OutputMode.EXPORT_IF_NECESSARY
        }
        // Release comes only after launch has handed the settings to the contract to build the
        // Intent.
        imageEditorLauncher.launch(settingsList)
        settingsList.release()
    }



    // region Constants
    companion object {
        /**
         * Keys must be distinct within the registry; pending results are redelivered by key after
         * recreation, so renaming one loses them.
         */
        private const val TakePictureKey = "take_picture_register_key"
        private const val ImagePickerKey = "image_picker_register_key"
        private const val ImageEditorKey = "image_editor_register_key"
        private const val TakePicPermissions = "take_picture_permissions"
        private const val CtctLibraryKey = "ctct_library_register_key"
        private const val VideoEditorKey = "video_editor_register_key"
    }

    /**
     * Read once from the constructor's context. For package "com.example.app" the authority is
     * "com.example.app.fileprovider", which must match the manifest provider.
     */
    private val cacheDir = context.cacheDir
    private val fileProviderAuthority = context.packageName + ".fileprovider"
    // endregion

    /**
     * Builds the PESDK editor settings with the filter, font, frame, overlay and sticker presets.
     */
    private fun createEditorConfig() = SettingsListWrapper(true).apply {
        // Configure filter presets
        getSettingsModel(UiConfigFilter::class.java).apply {
            setFilterList(FilterPresets.buildFilterList())
        }

        // Configure text overlay fonts
        getSettingsModel(UiConfigText::class.java).apply {
            setFontItems(FontPresets.getFontPack())
        }

        // Configure frame presets
        getSettingsModel(UiConfigFrame::class.java).apply {
            setFrameList(FramePresets.getFramePack())
        }

        // Configure overlay presets
        getSettingsModel(UiConfigOverlay::class.java).apply {
            setOverlayList(OverlayPresets.getOverlayPack())
        }

        // Configure sticker categories
        getSettingsModel(UiConfigSticker::class.java).apply {
            setStickerLists(
                StickerPresets.getStickerCategory(),
                CustomStickerPresets.getStickerCategory(),
            )
        }
    }
}
