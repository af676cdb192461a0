/*
 * Shows a Compose screen of videos and turns the view model's one-time actions into the activity's
 * result. Injection in onCreate fills presenter and analytics, and the view model's factory passes
 * both to VideoPickerViewModel. The composed screen then collects effectFlow: a chosen video or a
 * close ends the activity, while a connection error shows a message and keeps it open.
 */
package com.melvevex.toolkit.video

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import analytics.CompositeAnalytics
import app.design.AppTheme
import app.library.upload.UploadRepository
import app.resources.ResourceMessenger
import com.melvevex.toolkit.ToolkitApplication
import javax.inject.Inject

/**
 * Lists the account's Vimeo videos; the one tapped goes back to the caller under "video" (a
 * VideoInfo) with RESULT_OK, closing gives RESULT_CANCELED. Its members are set by
 * app.video4.VideoPickerActivityInjector through the session graph's injectVideoPicker.
 */
class VideoPickerActivity : ComponentActivity() {

    @Inject
    lateinit var presenter: CompositeAnalytics

    @Inject
    lateinit var analytics: UploadRepository

    /**
     * Created lazily on first use, which happens during composition after the injection in
     * onCreate, so the factory reads fields that are already set.
     */
    private val viewModel: VideoPickerViewModel by viewModels {
        viewModelFactory { initializer { VideoPickerViewModel(presenter, analytics) } }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (application as ToolkitApplication).getAppGraph()?.injectVideoPicker(this)
        setContent {
            AppTheme {
                // Keyed on a constant, the collection starts once when the content first composes
                // and is not restarted by recomposition.
                LaunchedEffect(true) {
                    viewModel.effectFlow.collect { action ->
                        when (action) {
                            is VideoPickerViewModel.VideoPickerAction.VideoSelected -> {
                                // The VideoInfo travels as an Intent extra under "video", so its
                                // type must be one that putExtra accepts.
                                setResult(Activity.RESULT_OK, Intent().putExtra("video", action.videoInfo))
                                finish()
                            }
                            VideoPickerViewModel.VideoPickerAction.CloseVideoPicker -> {
                                setResult(Activity.RESULT_CANCELED)
                                finish()
                            }
                            is VideoPickerViewModel.VideoPickerAction.ShowInternetConnectionError -> ResourceMessenger.show(
                                this@VideoPickerActivity,
                                ResourceMessenger.Message(getString(action.messageId), ResourceMessenger.Type.ERROR)
                            )
                            else -> {}
                        }
                    }
                }
                VideoPickerScreen(viewModel)
            }
        }
    }
}
