/*
 * Hosts the video details editor in Compose and turns the view model's one-off effects into
 * activity actions. onCreate injects dependencies, reads the VideoInfo from the "video" extra,
 * registers a MediaLauncher with the lifecycle and collects effectFlow while the composition is
 * active. Picking an image starts in launchPicker. If a permission request is needed,
 * PermissionManager's result callback or the rationale dialogs' callbacks retry the request, open
 * settings or start the gallery picker, which hands the chosen Uri to the view model. Submitting
 * returns the video under the same "video" key with RESULT_OK, and cancelling finishes with
 * RESULT_CANCELED.
 */
package com.melvevex.newton.video

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import analytics.CompositeAnalytics
import app.design.AppTheme
import app.dialog.AlertDialogFragment
import app.lifecycle.ImagePickerManager
import app.lifecycle.MediaLauncher
import app.lifecycle.PermissionManager
import app.lifecycle.PermissionRationale
import com.melvevex.app.PermissionRequest
import app.library.upload.UploadRepository
import app.resources.ResourceMessenger
import app.util2.ScreenConfig
import app.setup.getAppComponent
import app.video.ResourceConfigurationLocal
import app.video2.VideoInfo
import javax.inject.Inject
import resources2.PermissionType

internal class VideoEditorActivity : AppCompatActivity(), AlertDialogFragment.OnDialogFragmentActionListener {

    companion object

    /**
     * The factory runs lazily on first access, which happens inside setContent after injection and
     * after videoInfo is read. A retained view model is reused on recreation, so the factory runs
     * only once.
     */
    private val editorViewModel: VideoEditorViewModel by viewModels {
        viewModelFactory {
            initializer {
                VideoEditorViewModel(
                    analytics = analytics,
                    libraryManager = libraryManager,
                    initialState = VideoEditorViewModel.VMState(videoInfo)
                )
            }
        }
    }

    @Inject
    internal lateinit var analytics: CompositeAnalytics

    @Inject
    internal lateinit var libraryManager: UploadRepository

    private lateinit var externalLaunchers: MediaLauncher

    @Inject
    internal lateinit var permissionManager: PermissionManager

    @Inject
    internal lateinit var imagePickerManager: ImagePickerManager

    private var videoInfo: VideoInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills the @Inject fields, so it must come before the analytics call below and before the
        // view model is first created.
        getAppComponent()?.injectVideoEditor(this)
        // Stays null when the extra is absent, and is passed to VMState as is.
        videoInfo = intent?.getParcelableExtra<VideoInfo>("video")
        externalLaunchers = MediaLauncher(this, activityResultRegistry)
        lifecycle.addObserver(externalLaunchers)
        analytics.trackScreen("S:Editor Video Details")

        setContent {
            AppTheme {
                CompositionLocalProvider(ResourceConfigurationLocal.getLocalResourceConfiguration() provides ScreenConfig(this@VideoEditorActivity)) {
                    // A constant key starts the collection once for this composition and cancels
                    // it when the composition is disposed.
                    LaunchedEffect(true) {
                        editorViewModel.effectFlow.collect { effect ->
                            when (effect) {
                                is VideoEditorViewModel.Effect.SubmitVideo -> returnVideoResult(effect.video)
                                is VideoEditorViewModel.Effect.CancelChanges -> cancelAndFinish()
                                is VideoEditorViewModel.Effect.ShowInternetConnectionError -> showErrorMessage(
                                    resources.getString(
                                        effect.messageId
                                    )
                                )

                                is VideoEditorViewModel.Effect.ShowWarningMessage -> showWarningMessage(
                                    resources.getString(
                                        effect.messageId
                                    )
                                )

                                is VideoEditorViewModel.Effect.OpenCamera -> launchPicker()
                                is VideoEditorViewModel.Effect.ShowImageUploadFailedError -> showErrorMessage(
                                    resources.getString(
                                        effect.messageId
                                    )
                                )

                                else -> {}
                            }
                        }
                    }

                    VideoEditorScreen(
                        viewModel = editorViewModel,
                        mediaLauncher = externalLaunchers
                    )
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // PermissionManager maps the result to one of three outcomes. If a rationale is due, the
        // request shows its own dialog. If access is granted, the gallery opens. If it is denied,
        // PermissionRationale is shown for media.
        permissionManager.onRequestPermissionsResult(requestCode, grantResults) { result, request ->
            when (result) {
                PermissionManager.Result.SHOW_PERMISSIONS_RATIONALE -> request.show(this)
                PermissionManager.Result.PERMISSIONS_GRANTED -> launchGalleryPicker()
                PermissionManager.Result.PERMISSIONS_DENIED -> PermissionRationale.show(
                    request,
                    this,
                    PermissionType.MEDIA
                )
            }
        }
    }

    override fun onDialogFragmentAction(
        tag: String,
        actionType: AlertDialogFragment.DialogAction,
        editedText: String?,
        actionData: Parcelable?
    ) {
        // The tags name the rationale dialogs, and for POSITIVE and NEGATIVE actions the cast
        // requires actionData to carry the PermissionRequest.
        when (tag) {
            "permissionRationaleWithRetry" -> when (actionType) {
                // Retry asks for the same permissions again, so the outcome comes back through
                // onRequestPermissionsResult.
                AlertDialogFragment.DialogAction.POSITIVE -> permissionManager.requestPermissions(
                    this,
                    actionData as PermissionRequest
                )

                AlertDialogFragment.DialogAction.NEGATIVE -> PermissionRationale.show(
                    actionData as PermissionRequest,
                    this,
                    PermissionType.MEDIA
                )

                else -> { /* no op */
                }
            }

            "permissionRationaleWithSettings" -> when (actionType) {
                // Sends the user to system settings to grant access by hand, and nothing here
                // waits for a result from that screen.
                AlertDialogFragment.DialogAction.POSITIVE -> startActivity(imagePickerManager.settingsIntent())
                AlertDialogFragment.DialogAction.NEGATIVE -> PermissionRationale.show(
                    actionData as PermissionRequest,
                    this,
                    PermissionType.MEDIA
                )

                else -> { /* no-op */
                }
            }
        }
    }

    private fun launchPicker() {
        val request = imagePickerManager.createPermissionRequest()
        // A null request means no permission has to be asked for, so the gallery picker opens at
        // once.
        if (request != null) {
            permissionManager.requestPermissions(this, request)
        } else {
            launchGalleryPicker()
        }
    }

    private fun cancelAndFinish() {
        // Tells the caller that no edited video is returned.
        setResult(Activity.RESULT_CANCELED)
        finishActivity()
    }

    private fun finishActivity() {
        finish()
    }

    private fun launchGalleryPicker() {
        // A null Uri, as when nothing is picked, is ignored, so the view model only sees real
        // selections.
        externalLaunchers.onSessionStopped { uri: android.net.Uri? -> uri?.let { editorViewModel.onLocalImageSelected(it) } }
    }

    private fun returnVideoResult(videoInfo: VideoInfo) {
        val data = Intent()
        // Uses the same "video" key that onCreate reads, so the caller reads the edited VideoInfo
        // back under that key.
        data.putExtra("video", videoInfo)
        setResult(Activity.RESULT_OK, data)
        finishActivity()
    }

    private fun showErrorMessage(messageText: String) {
        // Both messages go through ResourceMessenger and differ only in type, ERROR here and
        // WARNING below.
        ResourceMessenger.show(this, ResourceMessenger.Message(messageText, ResourceMessenger.Type.ERROR))
    }

    private fun showWarningMessage(messageText: String) {
        ResourceMessenger.show(this, ResourceMessenger.Message(messageText, ResourceMessenger.Type.WARNING))
    }
}
