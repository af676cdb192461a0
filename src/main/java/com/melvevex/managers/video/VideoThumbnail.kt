package com.melvevex.managers.video

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Video thumbnail image information.
 *
 * @constructor Creates a set of video thumbnail data.
 *
 * @property link the thumbnail link.
 * @property linkWithPlayButton the thumbnail link with a clickable play button image.
 * @property width the width of the thumbnail image, if it was provided.
 * @property height the height of the thumbnail image, if it was provided.
 */
@Parcelize
data class VideoThumbnail(
        val link: String,
        val linkWithPlayButton: String?,
        val width: Int?,
        val height: Int?
) : Parcelable
