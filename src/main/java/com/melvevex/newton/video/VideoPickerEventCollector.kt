/*
 * Turns each editor effect from the view model into a UI action. It shows or hides the thumbnail
 * bottom sheet, launches the video picker or the thumbnail picker activity, and registers gallery
 * and image-library callbacks that feed their results back into the view model. It also flips
 * Compose state flags for the source and type-change dialogs. Effects are handled one at a time,
 * and emit suspends while a sheet animates or the URL is cleared, so the next effect waits.
 * Effects of any other type are ignored.
 */
package com.melvevex.newton.video

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import app.lifecycle.EventListener
import app.link.VideoSource2
import com.melvevex.newton.video.VideoEditorViewModel.Effect
import com.melvevex.toolkit.video.VideoPickerActivity
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector

@OptIn(ExperimentalMaterial3Api::class)
internal class VideoPickerEventCollector(private val bottomSheetState: SheetState,
        private val videoPickerLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
        private val context: Context,
        private val thumbnailLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
        private val eventListener: EventListener,
        private val showVideoSource: MutableState<Boolean>,
        private val pendingType: MutableState<VideoSource2?>,
        private val showTypeChange: MutableState<Boolean>,
        private val showSpare: MutableState<*>,
        private val viewModel: VideoEditorViewModel,
        private val urlState: MutableState<String>) : FlowCollector<Effect> {
    override suspend fun emit(effect: Effect) {
        if (effect is Effect.ShowThumbnailPickerBottomSheet) {
            if (effect.show) {
                // show and hide suspend until the sheet settles, which holds up later effects.
                bottomSheetState.show()
            } else {
                bottomSheetState.hide()
            }
        } else if (effect is Effect.LaunchVideoPicker) {
            videoPickerLauncher.launch(Intent(context, VideoPickerActivity::class.java))
        } else if (effect is Effect.OpenVideoThumbnails) {
            val intent = Intent(context, VideoThumbnailPickerActivity::class.java)
            // The extra needs an ArrayList, so the thumbnails are copied; the key must match the
            // one VideoThumbnailPickerActivity reads.
            intent.putParcelableArrayListExtra("video_thumbnails", effect.thumbnails.toCollection(ArrayList()))
            thumbnailLauncher.launch(intent)
        } else if (effect is Effect.OpenPhoneGallery) {
            // Only a non-null Uri reaches the view model; a null one is dropped.
            eventListener.onSessionStopped { uri: Uri? ->
                if (uri != null) {
                    viewModel.onLocalImageSelected(uri)
                }
            }
        } else if (effect is Effect.OpenCTCTImageLibrary) {
            // Null and empty URLs are both skipped, so only a non-empty string updates the video
            // URL.
            eventListener.onSessionResumed { url: String? ->
                if (!url.isNullOrEmpty()) {
                    viewModel.updateVideoUrl(url)
                }
            }
        } else if (effect is Effect.ShowVideoSourceOptions) {
            showVideoSource.value = effect.show
        } else if (effect is Effect.ShowVideoTypeChangeConfirmation) {
            pendingType.value = effect.type
            showTypeChange.value = effect.show
        } else if (effect is Effect.ResetWebUrl) {
            // coroutineScope returns only after the reset finishes, so the text is cleared before
            // emit completes.
            coroutineScope { ResetTextSuspendLambda(urlState).invoke(this) }
        }
    }
}
