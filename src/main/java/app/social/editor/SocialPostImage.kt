/*
 * Holds a post image's remote URL, optional local copy and upload state; it counts as remote only
 * once uploaded with a non-blank URL that differs from localUrl.
 */
package app.social.editor

data class SocialPostImage(
    val url: String,
    val localUrl: String? = null,
    val uploadState: UploadState = UploadState.UPLOADED,
    val remoteFileId: Long? = null,
) {
    val isRemoteImage: Boolean
        get() = uploadState == UploadState.UPLOADED && url.isNotBlank() && url != localUrl
}
