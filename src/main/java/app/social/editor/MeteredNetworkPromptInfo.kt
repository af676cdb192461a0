/*
 * Value holder bundling optional video and thumbnail URIs, a gallery-pick flag and the upload size
 * as text.
 */
package app.social.editor

import android.net.Uri

data class MeteredNetworkPromptInfo(
    val videoUri: Uri?,
    val thumbnailUri: Uri?,
    val isDeviceGalleryPick: Boolean,
    val uploadSize: String,
)
