package com.melvevex.managers.video

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import app.link.VideoSource2 as VideoType

/**
 * Information about a video.
 *
 * @constructor Creates a set of video information.
 *
 * @property imageUrl the URL linking to a still image used to preview the video.
 * @property uri the video URI, if any.
 * @property title the video title, if it exists.
 * @property description the video description, if it exists.
 * @property alternateText the text to be used for users who cannot view the video.
 * @property webImages video images from the web. Empty if no images were provided.
 * @property thumbnails video thumbnail images. Empty if no thumbnails were provided.
 */
@Parcelize
data class VideoInfo(
        val imageUrl: String,
        private val uri: String?,
        val title: String? = null,
        val description: String? = null,
        val alternateText: String? = null,
        val webImages: List<String> = emptyList(),
        val thumbnails: List<VideoThumbnail> = emptyList()
) : Parcelable {
    /**
     * Gets the video type based on the URI. If the URI is null or empty the video type is [VideoType.UNKNOWN].
     *
     * @return the video type.
     */
    fun getVideoType(): VideoType {
        // This check runs before parsing, so a missing URI gives UNKNOWN rather than WEB.
        if (uri.isNullOrEmpty()) return VideoType.UNKNOWN

        // A string with no scheme, such as "vimeo.com/123", parses with a null host and ends up as
        // WEB.
        val name = Uri.parse(uri).host

        return if (HOST_VIMEO == name) {
            VideoType.VIMEO
        } else {
            VideoType.WEB
        }
    }

    companion object {
        /**
         * The host name used for a video on Vimeo.
         */
        internal const val HOST_VIMEO = "vimeo.com"
    }
}
