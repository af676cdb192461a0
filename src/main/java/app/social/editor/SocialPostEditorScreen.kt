/*
 * Hosts the social post editor. It renders SocialPostViewModel's uiState, forwards taps to view
 * model methods, and turns the view model's one-off events into shown messages, a media source
 * list, activity-result launches or the caller's navigation callbacks. Remembered local state
 * holds the shown message, the save prompt, the open media sheet and the pending capture action.
 * Each launcher's result goes back to vm.addImages, addImage or addVideo. The first entry loads
 * the draft, then the accounts.
 */
package app.social.editor

import android.Manifest
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Checkbox
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.compose.CircularProgressBar
import app.media.CameraCaptureContract
import app.media.ImagePickerContract
import app.media.VideoCaptureContract
import com.melvevex.toolkit.R
import app.social.editor.SocialPostViewModel.PostUiEvent

/**
 * The post editor: the chosen network, its connected profiles to post to, the post's text, and the
 * view model's preview, save-draft and send actions. Messages the view model sends are shown as
 * text; onShowPreview, onExit (true after a post) and onExitToCampaigns carry its navigation events.
 */
@Composable
fun SocialPostEditorScreen(
    vm: SocialPostViewModel,
    onShowPreview: (campaignId: String?, socialPostContentJson: String) -> Unit,
    onExit: (posted: Boolean) -> Unit,
    onExitToCampaigns: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Collection pauses while the lifecycle is below STARTED and resumes with the latest state.
    val state by vm.uiState.collectAsStateWithLifecycle()
    // The last message as (title, message) string ids; null shows none.
    var message by remember { mutableStateOf<Pair<Int?, Int>?>(null) }
    // Set by ShowPromptToSave; while true, Discard and Save buttons are shown, and either one
    // clears it.
    var promptToSave by remember { mutableStateOf(false) }
    // The media source sheet the view model asked for (images or video); null shows none.
    var sheet by remember { mutableStateOf<MediaType2?>(null) }
    val context = LocalContext.current
    // The library's result is applied only on success. The gallery launchers return a null uri on
    // cancel, and then nothing is added.
    val library = rememberLauncherForActivityResult(ImagePickerContract()) { if (it.success) vm.addImages(it.images) }
    val gallery = rememberLauncherForActivityResult(PickVisualMedia()) { uri -> uri?.let { vm.addImages(listOf(it)) } }
    // A gallery video is added with forGallery = true, while a recorded one below is not.
    val galleryVideo = rememberLauncherForActivityResult(PickVisualMedia()) { uri -> uri?.let { vm.addVideo(it, null, forGallery = true) } }
    // The capture contracts need the context, so they are remembered to keep the same contract
    // instance across recompositions.
    val camera = rememberLauncherForActivityResult(remember { CameraCaptureContract(context) }) { if (it.success) it.uri?.let(vm::addImage) }
    val recorder = rememberLauncherForActivityResult(remember { VideoCaptureContract(context) }) { if (it.success) it.videoUri?.let { uri -> vm.addVideo(uri, null) } }
    // The camera and the recorder start once the camera permission is granted.
    var capture by remember { mutableStateOf({}) }
    // The permission result runs whatever capture held when the request was made; a denial does
    // nothing and shows no message.
    val cameraPermission = rememberLauncherForActivityResult(RequestPermission()) { if (it) capture() }

    // System back never pops the screen directly; leaving comes back only as an event from the
    // view model.
    BackHandler { vm.navigateBackTapped() }

    // A draft or copy loads first (with the network's profiles), then the network's accounts: once per editor, not
    // again when the editor comes back from the preview (a reload would drop the checked profiles).
    var loaded by rememberSaveable { mutableStateOf(false) }
    LaunchedEffect(true) {
        if (loaded) return@LaunchedEffect
        loaded = true
        // join suspends until the draft load's Job finishes, which is what enforces that order
        // before the accounts load.
        vm.loadDraftPost().join()
        vm.loadSocialAccounts()
    }

    // Keyed on a constant, so one collector lives as long as the composition. Events not listed
    // fall to else and are ignored.
    LaunchedEffect(true) {
        vm.events.collect { event ->
            when (event) {
                is PostUiEvent.ShowPreview -> onShowPreview(vm.currentState.campaignId, event.socialPostContentJson)
                is PostUiEvent.SendPostSuccess -> onExit(true)
                is PostUiEvent.ExitSytaRen -> onExit(false)
                is PostUiEvent.ExitAndGotoCampaignLists -> onExitToCampaigns()
                is PostUiEvent.ShowPromptToSave -> { message = event.titleId to event.messageId; promptToSave = true }
                is PostUiEvent.SendPostFailure -> message = event.titleId to event.messageId
                is PostUiEvent.SaveDraftFailure -> message = event.titleId to event.messageId
                is PostUiEvent.ShowDraftLoadingError -> message = event.titleId to event.messageId
                is PostUiEvent.ShowNoContentError -> message = event.titleId to event.descriptionId
                is PostUiEvent.ShowTextContentMaxError -> message = event.titleId to event.descriptionId
                is PostUiEvent.ShowInstagramNoContentError -> message = event.titleId to event.descriptionId
                is PostUiEvent.ShowImageLimitExceededError -> message = event.titleId to event.descriptionId
                is PostUiEvent.ShowExpiredVideoError -> message = event.titleId to event.messageId
                is PostUiEvent.SocialVideoContentError -> message = event.titleId to event.messageId
                is PostUiEvent.ShowImageSourceBottomSheet -> sheet = MediaType2.IMAGE
                is PostUiEvent.ShowVideoSourceBottomSheet -> sheet = MediaType2.VIDEO
                is PostUiEvent.LaunchMediaLibraryPicker -> library.launch(ImagePickerContract.Request(emptyList(), event.maxImages > 1))
                is PostUiEvent.LaunchDeviceGalleryPicker -> gallery.launch(PickVisualMediaRequest(PickVisualMedia.ImageOnly))
                is PostUiEvent.LaunchDeviceGalleryVideoPicker -> galleryVideo.launch(PickVisualMediaRequest(PickVisualMedia.VideoOnly))
                is PostUiEvent.LaunchCamera -> { capture = { camera.launch(CameraCaptureContract.Request()) }; cameraPermission.launch(Manifest.permission.CAMERA) }
                is PostUiEvent.LaunchRecordVideo -> { capture = { recorder.launch(VideoCaptureContract.VideoCaptureRequest()) }; cameraPermission.launch(Manifest.permission.CAMERA) }
                is PostUiEvent.ShowVideoPostAllowanceError -> message = null to event.messageId
                is PostUiEvent.SocialImagesLimitReached -> message = null to R.string.social_composer_image_limit_reached
                is PostUiEvent.UploadImageFailure -> message = event.titleId to event.messageId
                is PostUiEvent.SocialVideoUploadError -> message = event.titleId to event.messageId
                is PostUiEvent.ImagesUploadFailure -> message = R.string.image_upload_error to R.string.image_upload_error_message
                is PostUiEvent.MyLibraryIsFullUploadFailure -> message = null to R.string.image_upload_failed_storage_limit_exceeded
                is PostUiEvent.ImageIsTooLargeError -> message = null to R.string.image_is_too_large_error
                is PostUiEvent.UnsupportedMimeType, is PostUiEvent.UnsupportedImageError -> message = null to R.string.editor_unsupported_file
                else -> Unit
            }
        }
    }

    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The header pairs the post label with the current network's name.
        Text(stringResource(R.string.social_post) + " · " + stringResource(state.networkDefinition.nameId))
        // The network's connected profiles; the post goes to the checked ones.
        state.allManagedProfiles.values.flatten().forEach { profile ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Profiles from all groups are listed flat. A checkbox is checked when the
                // profile's id is in state.profileIds, and toggling it is left to the view model.
                Checkbox(checked = profile.profileId in state.profileIds, onCheckedChange = { vm.toggleProfile(profile) })
                Text(profile.name.orEmpty())
            }
        }
        OutlinedTextField(
            value = state.textContent,
            onValueChange = { vm.updateTextContent(it) },
            modifier = Modifier.fillMaxWidth(),
        )
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Each action clears the last message first, so only a message from this action
            // remains.
            TextButton(onClick = { message = null; vm.requestMediaPicker() }) { Text(stringResource(R.string.combination_add_photo)) }
            TextButton(onClick = { message = null; vm.pickVideo() }) { Text(stringResource(R.string.social_add_video)) }
        }
        // The sources the sheet offers: library, camera and gallery for images; camera and gallery for a video.
        when (sheet) {
            // The sheet is cleared before the choice is passed on, so it closes whichever source
            // is picked.
            MediaType2.IMAGE -> PhotoSource.values().forEach { source ->
                TextButton(onClick = { sheet = null; vm.selectMediaSource(source) }) { Text(stringResource(source.sourceLabel)) }
            }
            MediaType2.VIDEO -> CaptureSource.values().forEach { source ->
                TextButton(onClick = { sheet = null; vm.handleSource(source) }) { Text(stringResource(source.sourceLabel)) }
            }
            null -> Unit
        }
        // Errors the state holds once the post was checked (no account, no profile, reconnect needed).
        listOfNotNull(state.noProfilesError, state.noNetworksError, state.findProfileError(), state.textLimitError)
            .forEach { Text(stringResource(it.code)) }
        // Events with no title show only the message line.
        message?.let { (titleId, messageId) ->
            titleId?.let { Text(stringResource(it)) }
            Text(stringResource(messageId))
        }
        // Both choices hide the prompt before calling the view model.
        if (promptToSave) {
            Row {
                TextButton(onClick = { promptToSave = false; vm.discardDraft() }) { Text(stringResource(R.string.discard)) }
                TextButton(onClick = { promptToSave = false; vm.saveDraft(EDITOR_SCREEN_NAME) }) { Text(stringResource(R.string.save)) }
            }
        }
        // Only Send is disabled while busy; Preview and Save stay enabled.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            TextButton(onClick = { message = null; vm.previewPost(false) }) { Text(stringResource(R.string.preview)) }
            TextButton(onClick = { message = null; vm.saveDraft(EDITOR_SCREEN_NAME) }) { Text(stringResource(R.string.save)) }
            Button(onClick = { message = null; vm.sendPost() }, enabled = !state.isBusy) { Text(stringResource(R.string.send)) }
        }
        if (state.isBusy) {
            // The spinner shows for as long as state.isBusy holds.
            CircularProgressBar()
        }
    }
}

/**
 * The screen name every saveDraft call from this editor passes.
 */
private const val EDITOR_SCREEN_NAME = "Social Post Editor"
