/*
 * Routes the app's media actions through activity results. Each public method stores the caller's
 * callback, builds an input and starts a launcher, and the matching private result handler passes
 * the outcome to that stored callback. As a lifecycle observer it needs onCreate before any of
 * those methods run, because the launchers are registered there. The camera path has two steps: it
 * asks for the camera permission first and starts the capture only once that is granted, with the
 * target Uri kept in shared state between the two steps.
 */
package com.melvevex.app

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
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.melvevex.imagepicker.ImagePickerActivity
import com.melvevex.newton.video.VideoEditorActivity
import logging.Logger
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.PhotoEditorSaveSettings
import ly.img.android.pesdk.backend.model.state.manager.a_2
import ly.img.android.pesdk.ui.model.state.UiConfigFilter
import ly.img.android.pesdk.ui.model.state.UiConfigFrame
import ly.img.android.pesdk.ui.model.state.UiConfigOverlay
import ly.img.android.pesdk.ui.model.state.UiConfigSticker
import ly.img.android.pesdk.ui.model.state.UiConfigText
import media.MediaHandler
import results.ExportResult
import export.ExportType
import editor.EditorSettingsManager
import imageeditor.ImageEditorContract
import filters.FilterPackProvider
import fonts.FontPackProvider
import frames.FramePackProvider
import overlays.OverlayPackProvider
import stickers.StickerCategoryProvider
import extrastickers.ExtraStickerCategoryProvider
import java.io.File

class ActivityResultsHandler(context: Context, private val registry: ActivityResultRegistry) : DefaultLifecycleObserver, MediaHandler {
  companion object {
    private const val IMAGE_EDITOR_REGISTER_KEY = "image_editor_register_key"
    private const val LIBRARY_REGISTER_KEY = "ctct_library_register_key"
    private const val CAMERA_REGISTER_KEY = "take_picture_register_key"
    private const val CAMERA_PERMISSION_REGISTER_KEY = "take_picture_permissions"
    private const val IMAGE_PICKER_REGISTER_KEY = "image_picker_register_key"
    private const val VIDEO_EDITOR_REGISTER_KEY = "video_editor_register_key"
  }

  /**
   * One slot per action: a second call before the first result replaces the earlier callback, and
   * only the latest one hears the result.
   */
  private var cameraCallback: (Uri?) -> Unit = {}
  private var imagePickerCallback: (Uri?) -> Unit = {}
  private var imageEditorCallback: (Uri?) -> Unit = {}
  private var libraryCallback: (String) -> Unit = {}
  private var videoEditorCallback: (Intent?) -> Unit = {}

  /**
   * Stored as the application context, so the handler keeps no reference to the Context passed in.
   */
  private var context: Context = context.applicationContext
  private var contentResolver = context.contentResolver
  private val cacheDirectory: File = context.cacheDir
  /**
   * Must match a FileProvider declared with this authority, or getUriForFile throws
   * IllegalArgumentException.
   */
  private val fileProviderAuthority: String = context.packageName + ".fileprovider"

  /**
   * Set by each openCamera call and read both when permission is granted and when the picture
   * succeeds.
   */
  private var pendingPhotoUri: Uri = Uri.parse("")
  /**
   * Assigned only in onCreate, so calling any launch method earlier throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var takePictureLauncher: ActivityResultLauncher<Uri>
  private lateinit var takePicturePermissionLauncher: ActivityResultLauncher<String>
  private lateinit var imageEditorLauncher: ActivityResultLauncher<a_2>
  private lateinit var imagePickerLauncher: ActivityResultLauncher<Array<String>>
  private lateinit var libraryLauncher: ActivityResultLauncher<Intent>
  private lateinit var videoEditorLauncher: ActivityResultLauncher<Intent>

  /**
   * Fills the filter, text, frame, overlay and sticker settings from their pack providers, and
   * editImage then adds the source and save options on top.
   */
  private fun createImageEditorSettings(): EditorSettingsManager {
    val settings = EditorSettingsManager(true)
    settings.getSettingsModel(UiConfigFilter::class.java).O(FilterPackProvider.getFilterPack())
    settings.getSettingsModel(UiConfigText::class.java).x0(FontPackProvider.getFontPack())
    settings.getSettingsModel(UiConfigFrame::class.java).g0(FramePackProvider.getFramePack())
    settings.getSettingsModel(UiConfigOverlay::class.java).R(OverlayPackProvider.getOverlayPack())
    settings.getSettingsModel(UiConfigSticker::class.java).k0(StickerCategoryProvider.getStickerCategory(), ExtraStickerCategoryProvider.getStickerCategory())

    return settings
  }

  private fun onTakePictureResult(success: Boolean) {
    if (success) {
      // Only a successful capture reaches the callback, so a cancelled or failed capture leaves
      // the caller uninformed rather than passing null.
      cameraCallback(pendingPhotoUri)
    }
  }

  private fun onImageEditorResult(result: ExportResult) {
    if (result.status == ExportResult.Status.EXPORT_DONE) {
      imageEditorCallback(result.uri)
    }
  }

  private fun onCameraPermissionResult(granted: Boolean) {
    if (granted) {
      // A denied permission ends the flow here, and the camera callback is never called.
      takePictureLauncher.launch(pendingPhotoUri)
    }
  }

  private fun onImagePickerResult(uri: Uri?) {
    // A null uri means nothing was picked, and it is still passed to the callback below.
    uri?.let {
      try {
        contentResolver.takePersistableUriPermission(
          it,
          Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
        )
      } catch (ex: Throwable) {
        Logger.e(ex, "Error trying to mark a selected image Uri with read/write permissions")
      }
    }

    imagePickerCallback(uri)
  }

  private fun onLibraryResult(result: ActivityResult) {
    // The callback gets only a non-null data Uri from an OK result, turned into its string form,
    // so a cancel never reaches it.
    if (result.resultCode == Activity.RESULT_OK && result.data != null) {
      val data = result.data
      val url = data?.data

      if (url != null) {
        libraryCallback(url.toString())
      }
    }
  }

  private fun onVideoEditorResult(result: ActivityResult) {
    if (result.resultCode == Activity.RESULT_OK) {
      // The callback receives the result intent, which may be null, and only when the result code
      // is OK.
      videoEditorCallback(result.data)
    }
  }

  /** Register and initialize the ActivityResult components. */
  override fun onCreate(owner: LifecycleOwner) {
    // Each launcher needs its own key, because the registry routes results by key, and registering
    // against the owner here, before it is started, is required by the registry.
    takePictureLauncher = registry.register(CAMERA_REGISTER_KEY, owner, ActivityResultContracts.TakePicture(), ::onTakePictureResult)
    imageEditorLauncher = registry.register(IMAGE_EDITOR_REGISTER_KEY, owner, ImageEditorContract(), ::onImageEditorResult)
    takePicturePermissionLauncher = registry.register(CAMERA_PERMISSION_REGISTER_KEY, owner, ActivityResultContracts.RequestPermission(), ::onCameraPermissionResult)
    imagePickerLauncher = registry.register(IMAGE_PICKER_REGISTER_KEY, owner, PersistableOpenDocumentsContract(), ::onImagePickerResult)
    libraryLauncher = registry.register(LIBRARY_REGISTER_KEY, owner, ActivityResultContracts.StartActivityForResult(), ::onLibraryResult)
    videoEditorLauncher = registry.register(VIDEO_EDITOR_REGISTER_KEY, owner, ActivityResultContracts.StartActivityForResult(), ::onVideoEditorResult)
  }

  /**
   * Invokes the camera to take a new picture. The callback will return the [Uri] of the taken
   * photo.
   */
  override fun openCamera(onResult: (Uri?) -> Unit) {
    cameraCallback = onResult
    // Each call makes a new uniquely named JPEG file in the cache directory for the camera to
    // write into.
    val photoFile = File.createTempFile("camera_${System.currentTimeMillis()}", ".jpg", cacheDirectory).also {
      it.createNewFile()
      it.deleteOnExit()
    }

    pendingPhotoUri = FileProvider.getUriForFile(context, fileProviderAuthority, photoFile)
    // Capture does not start yet: onCameraPermissionResult launches it only after the permission
    // is granted.
    takePicturePermissionLauncher.launch(Manifest.permission.CAMERA)
  }

  /** Opens an editor to allow the user to modify an image. */
  override fun editImage(imageUrl: String, onResult: (Uri?) -> Unit) {
    imageEditorCallback = onResult

    val settingsManager = createImageEditorSettings().apply {
      // Source image to load, and an export into the DCIM directory if needed.
      getSettingsModel(LoadSettings::class.java).d0(Uri.parse(imageUrl))
      getSettingsModel(PhotoEditorSaveSettings::class.java).apply {
        r0(Environment.DIRECTORY_DCIM)
        m0(ExportType.EXPORT_IF_NECESSARY)
      }
    }

    imageEditorLauncher.launch(settingsManager)
    // The settings manager is released as soon as launch returns and is not kept past this call.
    settingsManager.release()
  }

  override fun <T : Parcelable> editVideo(video: T, onResult: (Intent?) -> Unit) {
    videoEditorCallback = onResult
    // The video is passed to the editor activity's intent, and the editor's result comes back
    // through onVideoEditorResult.
    val activityIntent = VideoEditorActivity.getIntent(context, video)
    videoEditorLauncher.launch(activityIntent)
  }

  override fun pickFromLibrary(onResult: (String) -> Unit) {
    libraryCallback = onResult
    // The result arrives in onLibraryResult, which hands the callback a string rather than a Uri.
    val intent = ImagePickerActivity.pickFromLib(context)
    libraryLauncher.launch(intent)
  }

  /**
   * Opens an image picker to get an image. Explicitly requests a persistable read/write permission so the image can be edited /
   * accessed later.
   */
  override fun pickImage(onResult: (Uri?) -> Unit) {
    imagePickerCallback = onResult
    // Limits the picker to image MIME types, and the grant flags from
    // PersistableOpenDocumentsContract let onImagePickerResult persist access.
    imagePickerLauncher.launch(arrayOf("image/*"))
  }
}
