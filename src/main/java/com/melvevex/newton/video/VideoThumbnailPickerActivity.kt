/*
 * Shows a full-screen thumbnail chooser and reports the pick back to the caller. onCreate injects
 * dependencies, logs the screen and loads thumbnails from the launching intent or from saved
 * state. It then sets Compose content built through theme, screen configuration, surface and
 * picker layers. Choosing a thumbnail finishes with RESULT_OK and the image URL under "image_url";
 * cancelling finishes with RESULT_CANCELED and no data.
 */
package com.melvevex.newton.video

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Parcelable
import android.os.PersistableBundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import app.design.AppTheme
import app.res.R
import app.setup.getAppComponent
import app.util2.ScreenConfig
import app.video.ResourceConfigurationLocal
import app.video.VideoThumbnailPickerScreen as VideoThumbnailPicker
import app.video2.VideoThumbnail
import analytics.CompositeAnalytics
import java.util.ArrayList
import javax.inject.Inject

class VideoThumbnailPickerActivity : ComponentActivity() {

    @Inject
    lateinit var analytics: CompositeAnalytics

    /**
     * Assigned once in onCreate before setContent; as a plain field, later changes to it would not
     * recompose the screen.
     */
    private var thumbnails: List<VideoThumbnail> = emptyList()
    /**
     * Held as fields so every recomposition passes the same callback instances.
     */
    private val onThumbnailSelected: (String) -> Unit = { returnImageUrl(it) }
    private val onCancel: () -> Unit = { cancelAndFinish() }

    companion object

    private fun cancelAndFinish() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    @Composable
    private fun buildContent(isLandscape: Boolean) {
        AppTheme {
            buildScreenConfigContent(isLandscape)
        }
    }

    @Composable
    private fun buildScreenConfigContent(isLandscape: Boolean) {
        CompositionLocalProvider(ResourceConfigurationLocal.getLocalResourceConfiguration() provides ScreenConfig(this)) {
            buildSurface(isLandscape)
        }
    }

    @Composable
    private fun buildSurface(isLandscape: Boolean) {
        // Content is padded away from the display cutout only in landscape; portrait uses an empty
        // modifier.
        val insetsModifier = if (isLandscape) Modifier.windowInsetsPadding(WindowInsets.displayCutout) else Modifier
        Surface(
            modifier = Modifier.then(insetsModifier).background(Color.White),
            color = MaterialTheme.colorScheme.background
        ) {
            buildThumbnailPicker()
        }
    }

    @Composable
    private fun buildThumbnailPicker() {
        VideoThumbnailPicker(
            title = stringResource(R.string.video_thumbnail_picker_title),
            thumbnails = thumbnails,
            onThumbnailSelected = onThumbnailSelected,
            onCancel = onCancel
        )
    }

    private fun returnImageUrl(imageUrl: String) {
        val result = Intent().apply {
            putExtra("image_url", imageUrl)
        }
        // setResult must come before finish for the caller to receive the URL.
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must come first, because analytics is lateinit and reading it earlier would
        // throw.
        getAppComponent().injectThumbnailPicker(this)
        analytics.trackScreen("S:Video Thumbnail Picker")
        // The intent extra wins, saved state is the fallback, and an empty list is the last
        // resort. For example, an intent carrying three thumbnails yields three, whatever the
        // saved list holds.
        thumbnails = intent?.getParcelableArrayListExtra<VideoThumbnail>("video_thumbnails")?.toList()
            ?: savedInstanceState?.getParcelableArrayList<VideoThumbnail>("video_thumbnails")?.toList()
            ?: emptyList()

        // Orientation is sampled once per onCreate and passed down to choose the cutout padding.
        val isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

        setContent {
            buildContent(isLandscape)
        }
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        // An empty list is not saved, so a restore falls through to emptyList anyway; the key
        // matches the one onCreate reads.
        if (thumbnails.isNotEmpty()) {
            val thumbnailsToPersist = thumbnails.toCollection(ArrayList<VideoThumbnail>())
            outState.putParcelableArrayList("video_thumbnails", thumbnailsToPersist)
        }
    }
}
