/*
 * Renders a Compose editor for attaching a video to content, where the user picks a web or Vimeo
 * video type and then sets a URL or video and a thumbnail. VideoEditorScreen reads all data from
 * the view model's stateFlow and sends user actions back as view-model calls. The view model
 * answers through effectFlow with one-off effects, and the screen turns these into bottom-sheet
 * moves, activity launches, media-launcher callbacks and dialog state. The private composables
 * below only lay out what they are given and pass clicks up through callbacks, so the view model
 * holds all editing state except the in-progress web URL text and the type-change dialog flags.
 */
package com.melvevex.newton.video

import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Computer
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.outlined.CameraAlt
import androidx.compose.material.icons.outlined.PhotoLibrary
import androidx.compose.material.icons.outlined.PlayCircle
import androidx.compose.material.icons.outlined.VideoLibrary
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import app.video.BottomActionSheet
import app.video.ActionSheetMenuItem as BottomActionSheetItem
import components.LocalWindowConfig
import app.video.VideoSourceType as MediaSource
import app.lifecycle.EventListener
import android.content.Intent
import android.net.Uri
import app.link.VideoSource2
import app.video2.VideoInfo
import resources.R
import ui.theme.TextPrimary
import app.compose.ConfirmationDialog
import com.melvevex.toolkit.video.VideoPickerActivity
import components.LoadingOverlay as LoadingIndicator
import app.compose.StatusBarColor as SystemBarColor
import java.util.Locale

/**
 * Shows the title (only when non-blank) and the thumbnail with its change buttons; a blank
 * thumbnail URL falls back to a bordered placeholder with no buttons, so the user cannot reach the
 * thumbnail picker from here until a thumbnail exists.
 */
@Composable
private fun VideoDetails(
    videoType: VideoSource2,
    thumbnailUrl: String,
    title: String,
    altText: String,
    onChangeVideo: () -> Unit,
    onChangeThumbnail: () -> Unit,
    modifier: Modifier
) {
    Column(modifier = modifier){
        if(title.isNotBlank()){
            Text(
                text = stringResource(R.string.video_title_label),
                modifier = Modifier.padding(top = 16.dp),
                maxLines = 1,
                style = MaterialTheme.typography.subtitle2
            )
            Text(
                text = title,
                modifier = Modifier.padding(top = 8.dp),
                maxLines = 1,
                style = MaterialTheme.typography.caption
            )
        }

        if(thumbnailUrl.isNotBlank()) {
            Column {
                ThumbnailImage(
                    uri = thumbnailUrl,
                    title = altText
                )
                Row(
                    modifier = modifier.padding(top = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(24.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    TextButton(onClick = onChangeThumbnail) {
                        Text(text = stringResource(R.string.change_thumbnail))
                    }
                    // Only Vimeo videos can be swapped from here; web videos change through their URL
                    if (videoType == VideoSource2.VIMEO) {
                        TextButton(onClick = onChangeVideo) {
                            Text(text = stringResource(R.string.change_video))
                        }
                    }
                }
            }
        }else{
            ThumbnailImagePlaceholder(modifier = modifier)
        }
    }
}



/**
 * Hosts the editor inside a modal bottom sheet of media sources, with overlays for busy state, the
 * type-change confirmation and the Vimeo not-connected message drawn above the main column in that
 * order.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun VideoEditorScreen(
    viewModel : VideoEditorViewModel,
    mediaLauncher: EventListener,
    modifier: Modifier = Modifier
) {
    val isEdgeToEdge = LocalWindowConfig.current.isEdgeToEdge
    val state by viewModel.stateFlow.collectAsState()
    val isVimeoConnected = state.vimeoAccountConnected
    val videoUrl = state.uri
    val thumbnailUrl = state.thumbnailImageUrl
    val title = state.title
    val altText = state.description
    val videoType = state.type

    // Holds the type the user asked to switch to while the confirmation dialog is open; it is
    // saveable with the dialog flag so a recreated screen still applies the right type on confirm.
    val pendingVideoType = rememberSaveable { mutableStateOf(VideoSource2.WEB) }
    val showTypeChangeDialog = rememberSaveable { mutableStateOf(false) }
    val typeMenuExpanded = rememberSaveable { mutableStateOf(false) }
    val vimeoConnectRequested = remember { mutableStateOf(false) }

    // Receives the result of VideoPickerActivity: a parcelable VideoInfo under "video" is applied
    // to the view model, and any non-OK or data-less result calls onVimeoSourceRequested instead.
    val videoPickerLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { activityResult ->
        if (activityResult.resultCode == Activity.RESULT_OK && activityResult.data != null) {
            val intent = activityResult.data!!
            val video = intent.getParcelableExtra<VideoInfo>("video")
            if (video != null) {
                viewModel.applyVideo(video)
            }
        } else {
            viewModel.onVimeoSourceRequested()
        }
    }
    // Receives the chosen thumbnail as a string extra "image_url"; the second argument to
    // updateVideoUrl is true only when the current state holds no thumbnails, read from
    // currentState at result time rather than from the composed state.
    val thumbnailPickerLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { activityResult ->
        if (activityResult.resultCode == Activity.RESULT_OK && activityResult.data != null) {
            val intent = activityResult.data!!
            val imageUrl = intent.getStringExtra("image_url")
            if (imageUrl != null) {
                viewModel.updateVideoUrl(imageUrl, viewModel.currentState.thumbnails.isEmpty())
            }
        }
    }
    val context = LocalContext.current
    val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
    // Local copy of the web URL text so typing stays responsive; after its first value it is
    // changed only by the text field, by the start effect below and by the ResetWebUrl effect, not
    // by later state updates.
    var videoUrlText by remember { mutableStateOf(state.uri ?: "") }

    // Keyed on a constant, so it runs once when the screen enters composition: it resyncs the text
    // from the current uri and asks the view model to refresh its state.
    LaunchedEffect(true) {
        videoUrlText = state.uri ?: ""
        viewModel.refreshVideoState()
    }

    ModalBottomSheetLayout(
        sheetContent = {
            BottomActionSheet(modifier = Modifier.navigationBarsPadding()) {
                // Each sheet item forwards a fixed source to onVideoSourceSelected; the label
                // string is passed twice, and 20dp spacers separate the four entries.
                BottomActionSheetItem(
                    Icons.Outlined.VideoLibrary,
                    stringResource(R.string.media_source_video),
                    stringResource(R.string.media_source_video)
                ) { viewModel.onVideoSourceSelected(MediaSource.VIDEO) }
                Spacer(modifier = Modifier.height(20.dp))
                BottomActionSheetItem(
                    Icons.Outlined.PhotoLibrary,
                    stringResource(R.string.media_source_library),
                    stringResource(R.string.media_source_library)
                ) { viewModel.onVideoSourceSelected(MediaSource.LIBRARY) }
                Spacer(modifier = Modifier.height(20.dp))
                BottomActionSheetItem(
                    Icons.Outlined.CameraAlt,
                    stringResource(R.string.media_source_camera),
                    stringResource(R.string.media_source_camera)
                ) { viewModel.onVideoSourceSelected(MediaSource.CAMERA) }
                Spacer(modifier = Modifier.height(20.dp))
                BottomActionSheetItem(
                    Icons.Outlined.PhotoLibrary,
                    stringResource(R.string.media_source_gallery),
                    stringResource(R.string.media_source_gallery)
                ) { viewModel.onVideoSourceSelected(MediaSource.GALLERY) }
            }
        },
        sheetState = sheetState,
        sheetShape = RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp),
        sheetElevation = 4.dp,
        sheetBackgroundColor = MaterialTheme.colors.surface
    ) {
        // In edge-to-edge windows both status and navigation bar insets are padded; otherwise only
        // the navigation bar inset is, since the system then keeps content below the status bar.
        Column(
            modifier = modifier
                .fillMaxSize()
                .then(
                    if (isEdgeToEdge) {
                        Modifier.windowInsetsPadding(WindowInsets.statusBars.union(WindowInsets.navigationBars))
                    } else {
                        Modifier.navigationBarsPadding()
                    }
                )
                .background(Color.White)
        ) {
            // Save is enabled only when both the video uri and the thumbnail are non-blank; for
            // example a filled uri with an empty thumbnail gives false, so the label turns gray
            // and its click is disabled.
            val canSave = !videoUrl.isNullOrBlank() && thumbnailUrl.isNotBlank()
            SystemBarColor()
            TopAppBar(
                title = { Text(text = stringResource(R.string.video_editor_title)) },
                navigationIcon = {
                    IconButton(onClick = { viewModel.cancelChanges() }) {
                        Icon(Icons.Default.Close, contentDescription = null)
                    }
                },
                actions = {
                    Text(
                        text = stringResource(R.string.save).uppercase(Locale.ROOT),
                        modifier = Modifier
                            .clickable(enabled = canSave) { viewModel.submitVideo() }
                            .padding(8.dp),
                        color = if (canSave) Color.White else Color.Gray,
                        fontSize = 16.sp
                    )
                }
            )
            Column(
                modifier = Modifier
                    .padding(16.dp)
                    .verticalScroll(rememberScrollState())
            ) {
                // Picking the type already shown only closes the menu; a different type goes to
                // selectVideoType, which may answer with a ShowVideoTypeChangeConfirmation effect
                // rather than switching at once.
                VideoTypeSpinner(
                    videoType = videoType,
                    expanded = typeMenuExpanded.value,
                    onDismiss = { typeMenuExpanded.value = false },
                    onExpand = { typeMenuExpanded.value = true },
                    onSelect = { type ->
                        typeMenuExpanded.value = false
                        if (videoType != type) {
                            viewModel.selectVideoType(type)
                        }
                    },
                    modifier = Modifier
                )
                // Animates between editors when the type changes; any type other than WEB or VIMEO
                // renders nothing here, leaving just the spinner.
                AnimatedContent(targetState = videoType, label = "") { animatedVideoType ->
                    when (animatedVideoType) {
                        VideoSource2.WEB -> {
                            WebVideoEditor(
                                url = videoUrlText,
                                thumbnailUrl = thumbnailUrl,
                                title = title,
                                altText = altText,
                                onUrlChange = {
                                    videoUrlText = it
                                    viewModel.setThumbnailImageUrl(videoUrlText)
                                },
                                onChangeThumbnail = viewModel::showThumbnailPicker,
                                onChangeVideo = viewModel::refreshVimeoConnection,
                                modifier = Modifier,
                                showHelper = state.isThumbnailMissing(),
                                isLoading = state.loadingThumbnail
                            )
                        }
                        VideoSource2.VIMEO -> {
                            // The Vimeo editor appears once an account is connected or a video uri
                            // already exists; the exact opposite case is covered by the
                            // not-connected overlay further down, so exactly one of the two shows
                            // for a Vimeo type.
                            if (isVimeoConnected || !videoUrl.isNullOrBlank()) {
                                VimeoVideoEditor(
                                    thumbnailUrl = thumbnailUrl,
                                    title = title,
                                    altText = altText,
                                    onChangeThumbnail = viewModel::showThumbnailPicker,
                                    onChangeVideo = viewModel::refreshVimeoConnection,
                                    modifier = Modifier
                                )
                            }
                        }
                        else -> {}
                    }
                }
            }
        }
        // Drawn after the main column inside the sheet layout, so the indicator sits above the
        // editor while the view model reports isBusy.
        if (state.isBusy) {
            LoadingIndicator()
        }
        if (showTypeChangeDialog.value) {
            // Confirm closes the dialog and applies the pending type; both dismiss and cancel only
            // close it, leaving the current type unchanged.
            ConfirmationDialog(
                stringResource(R.string.change_video_type_title),
                stringResource(R.string.change_video_type_message),
                stringResource(R.string.change),
                stringResource(android.R.string.cancel),
                { showTypeChangeDialog.value = false },
                {
                    showTypeChangeDialog.value = false
                    viewModel.applyVideoType(pendingVideoType.value)
                },
                { showTypeChangeDialog.value = false }
            )
        }
        // Same condition as the Vimeo branch above, negated: the message fills the screen above
        // the editor and offers refreshVimeoConnection as the way to connect.
        if (videoType == VideoSource2.VIMEO && !isVimeoConnected && videoUrl.isNullOrBlank()) {
            VimeoAccountNotConnectedMessage(
                modifier = Modifier.fillMaxSize(),
                onConnect = viewModel::refreshVimeoConnection
            )
        }
    }

    // Reacts to one-off events emitted by the view model
    LaunchedEffect(true) {
        // Collects for as long as the screen stays composed; each effect is handled in turn, so a
        // slow handler delays the next effect.
        viewModel.effectFlow.collect { effect ->
            when (effect) {
                // show() and hide() suspend until the sheet animation ends, so later effects wait
                // in the collector until then.
                is VideoEditorViewModel.Effect.ShowThumbnailPickerBottomSheet ->
                    if (effect.show) sheetState.show() else sheetState.hide()
                // Opens the video picker whose result is handled by videoPickerLauncher above.
                VideoEditorViewModel.Effect.LaunchVideoPicker ->
                    videoPickerLauncher.launch(Intent(context, VideoPickerActivity::class.java))
                is VideoEditorViewModel.Effect.OpenVideoThumbnails -> {
                    // Passes the effect's thumbnails as a parcelable list under
                    // "video_thumbnails"; the chosen one returns through thumbnailPickerLauncher.
                    val intent = Intent(context, VideoThumbnailPickerActivity::class.java)
                    intent.putParcelableArrayListExtra("video_thumbnails", ArrayList(effect.thumbnails))
                    thumbnailPickerLauncher.launch(intent)
                }
                // Registers a callback on mediaLauncher; only a non-null uri reaches
                // onLocalImageSelected, so a cancelled pick changes nothing.
                VideoEditorViewModel.Effect.OpenPhoneGallery ->
                    mediaLauncher.onSessionStopped { uri: Uri? -> if (uri != null) viewModel.onLocalImageSelected(uri) }
                // Only a non-empty url string is forwarded, using updateVideoUrl with its default
                // second argument.
                VideoEditorViewModel.Effect.OpenCTCTImageLibrary ->
                    mediaLauncher.onSessionResumed { url: String? -> if (!url.isNullOrEmpty()) viewModel.updateVideoUrl(url) }
                is VideoEditorViewModel.Effect.ShowVideoTypeChangeConfirmation -> {
                    // Closes the type menu before the dialog opens, and sets the pending type
                    // first so the confirm handler reads the value from this effect.
                    typeMenuExpanded.value = false
                    pendingVideoType.value = effect.type
                    showTypeChangeDialog.value = effect.show
                }
                // The local URL text does not follow state, so the view model must send this
                // effect to clear the field.
                VideoEditorViewModel.Effect.ResetWebUrl -> videoUrlText = ""
                else -> {}
            }
        }
    }
}

/**
 * Wraps VideoDetails with the type fixed to VIMEO, which makes the change-video button visible
 * whenever a thumbnail exists.
 */
@Composable
private fun VimeoVideoEditor(
    thumbnailUrl: String,
    title: String,
    altText: String,
    onChangeThumbnail:()->Unit,
    onChangeVideo:()->Unit,
    modifier: Modifier
) {
    Column(modifier = modifier) {
        VideoDetails(
            videoType = VideoSource2.VIMEO,
            thumbnailUrl = thumbnailUrl,
            title = title,
            altText = altText,
            onChangeVideo = onChangeVideo,
            onChangeThumbnail = onChangeThumbnail,
            modifier = Modifier
        )
    }
}

/**
 * Lets the user enter a web video URL, shows an error line when showHelper is set, and lays the
 * details below with an optional loading overlay on top of them.
 */
@Composable
private fun WebVideoEditor(
    url: String,
    thumbnailUrl: String,
    title: String,
    altText: String,
    onUrlChange: (String) -> Unit,
    onChangeThumbnail:()->Unit,
    onChangeVideo:()->Unit,
    modifier: Modifier = Modifier,
    showHelper: Boolean = false,
    isLoading: Boolean = false
) {
    val focusManager = LocalFocusManager.current
    Column(modifier = modifier) {
        Text(
            text = stringResource(R.string.web_video_url_title),
            modifier = modifier.padding(top = 16.dp),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.subtitle2
        )
        Text(
            text = stringResource(R.string.web_video_url_description),
            modifier = modifier.padding(top = 8.dp),
            style = MaterialTheme.typography.caption
        )
        // Controlled field: it shows only what the caller passes as url, so a change reaches the
        // screen only through onUrlChange.
        TextField(
            value = url,
            onValueChange = { onUrlChange(it) },
            modifier = Modifier
                .focusable()
                .padding(top = 8.dp),
            placeholder = { Text(text = stringResource(R.string.web_video_url_placeholder)) },
            trailingIcon = {
                if (url.isNotEmpty()) {
                    Icon(
                        Icons.Filled.Clear,
                        contentDescription = "clear text",
                        modifier = Modifier.clickable { onUrlChange("") }
                    )
                }
            },
            isError = showHelper,
            keyboardOptions = KeyboardOptions(
                autoCorrect = false,
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Go
            ),
            keyboardActions = KeyboardActions(
                onGo = {
                    focusManager.clearFocus()
                    onUrlChange(url)
                }
            ),
            singleLine = true,
            colors = TextFieldDefaults.textFieldColors(backgroundColor = Color.Transparent)
        )
        if (showHelper) {
            Text(
                text = stringResource(R.string.invalid_video_url),
                modifier = Modifier.padding(top = 8.dp),
                color = MaterialTheme.colors.error,
                fontSize = 12.sp
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
        // The Box stacks the loading indicator over the details, centred and filling the Box,
        // while a thumbnail loads.
        Box {
            VideoDetails(
                videoType = VideoSource2.WEB,
                thumbnailUrl = thumbnailUrl,
                title = title,
                altText = altText,
                onChangeVideo = onChangeVideo,
                onChangeThumbnail = onChangeThumbnail,
                modifier = modifier
            )
            if (isLoading) {
                LoadingIndicator(
                    modifier = Modifier
                        .fillMaxSize()
                        .align(Alignment.Center)
                )
            }
        }
    }
}

/**
 * Draws the thumbnail at a 16:9 ratio, at least 160dp tall, scaled to fill the width inside a 1dp
 * primary-colour border; title becomes the image's content description.
 */
@Composable
private fun ThumbnailImage(
    uri: String,
    title: String,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .padding(top = 16.dp)
            .border(BorderStroke(1.dp, MaterialTheme.colors.primary)),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        AsyncImage(
            model = uri,
            contentDescription = title,
            modifier = Modifier
                .defaultMinSize(minHeight = 160.dp)
                .fillMaxWidth()
                .aspectRatio(16f / 9f)
                .padding(horizontal = 16.dp, vertical = 8.dp),
            contentScale = ContentScale.FillWidth
        )
    }
}

/**
 * Draws two light-gray borders with 16dp and 8dp padding between them, giving an inset frame at
 * least 160dp tall around a centred image icon.
 */
@Composable
private fun ThumbnailImagePlaceholder(
    modifier: Modifier
) {
    val borderColor = Color.LightGray
    Column(
        modifier = modifier
            .padding(top = 16.dp)
            .border(BorderStroke(1.dp, borderColor))
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .border(BorderStroke(1.dp, borderColor))
            .fillMaxWidth()
            .defaultMinSize(minHeight = 160.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(Icons.Filled.Image, contentDescription = "", tint = borderColor)
    }
}


/**
 * Loads the Lottie animation from the app asset path and loops it without end.
 */
@Composable
private fun VideoEmptyStateImageAnimation(modifier: Modifier = Modifier) {
    val composition by rememberLottieComposition(LottieCompositionSpec.Asset("lottie/video_empty.json"))
    LottieAnimation(
        composition = composition,
        modifier = modifier,
        iterations = LottieConstants.IterateForever
    )
}


/**
 * Centres the animation, a one-line bold title, a centred explanation and a connect button;
 * onConnect is called directly by the button.
 */
@Composable
private fun VimeoAccountNotConnectedMessage(
    modifier: Modifier,
    onConnect: () -> Unit
){
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        VideoEmptyStateImageAnimation(modifier = Modifier.padding(8.dp))
        Text(
            text = stringResource(R.string.vimeo_not_connected_title),
            color = TextPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            maxLines = 1
        )
        Text(
            text = stringResource(R.string.vimeo_not_connected_message),
            modifier = Modifier.padding(horizontal = 28.dp, vertical = 8.dp),
            color = TextPrimary,
            fontSize = 14.sp,
            fontWeight = FontWeight.Light,
            textAlign = TextAlign.Center
        )
        TextButton(
            onClick = onConnect,
            modifier = Modifier.padding(top = 8.dp),
            contentPadding = PaddingValues(0.dp)
        ) {
            Text(text = stringResource(R.string.connect_vimeo))
        }
    }
}

/**
 * Shows the current type as a clickable row that opens a dropdown; the row's icon and label come
 * from videoType, and the menu is opened and closed only through the expanded flag and its
 * callbacks.
 */
@Composable
private fun VideoTypeSpinner(
    videoType: VideoSource2,
    expanded: Boolean,
    onDismiss: () -> Unit,
    onExpand: () -> Unit,
    onSelect: (VideoSource2) -> Unit,
    modifier: Modifier
    ){
    val contentColor = LocalContentColor.current
    Row(
        modifier = modifier
            .heightIn(min = 48.dp)
            .focusable()
            .clickable(onClick = onExpand),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // WEB and VIMEO get their own icon and label; any other value, such as UNKNOWN, shows a
        // play icon with the select prompt.
        when (videoType) {
            VideoSource2.WEB -> {
                Icon(Icons.Default.Computer, contentDescription = null, tint = contentColor)
                Text(text = stringResource(R.string.video_type_web), fontSize = 18.sp)
            }
            VideoSource2.VIMEO -> {
                Icon(painterResource(R.drawable.ic_vimeo), contentDescription = null, tint = contentColor)
                Text(text = stringResource(R.string.video_type_vimeo), fontSize = 18.sp)
            }
            else -> {
                Icon(Icons.Outlined.PlayCircle, contentDescription = null, tint = contentColor)
                Text(
                    text = stringResource(R.string.video_type_select),
                    modifier = Modifier.padding(end = 8.dp),
                    fontSize = 18.sp
                )
            }
        }
        Icon(Icons.Default.ArrowDropDown, contentDescription = null)
        DropdownMenu(expanded = expanded, onDismissRequest = onDismiss) {
            // sorted() on enum values orders them by declaration order, and UNKNOWN is dropped, so
            // the menu never offers it.
            for (type in VideoSource2.values().sorted().filter { it != VideoSource2.UNKNOWN }) {
                DropdownMenuItem(onClick = { onSelect(type) }) {
                    when (type) {
                        VideoSource2.WEB -> Text(text = stringResource(R.string.video_type_web), color = contentColor)
                        VideoSource2.VIMEO -> Text(text = stringResource(R.string.video_type_vimeo), color = contentColor)
                        // UNKNOWN is filtered out above, so this branch never renders.
                        VideoSource2.UNKNOWN -> {}
                    }
                }
            }
        }
    }
}
