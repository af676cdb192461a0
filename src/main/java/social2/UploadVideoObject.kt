package social2

import com.melvevex.appgateway.social.video.UploadUrlObject

/**
 * Represents a video upload object.
 *
 * @property objectId The ID of the video object.
 * @property thumbnailUploadUrl The URL to upload the video thumbnail.
 * @property uploadUrl The URL to upload the video.
 */
data class UploadVideoObject(
  val objectId: String,
  val thumbnailUploadUrl: String,
  val uploadUrl: String
) {
  companion object {
    /**
     * Takes the three values unchanged from the gateway object. No URL is checked or rewritten
     * here.
     */
    fun from(uploadUrlObject: UploadUrlObject): UploadVideoObject {
      return UploadVideoObject(
        objectId = uploadUrlObject.objectId,
        thumbnailUploadUrl = uploadUrlObject.thumbnailUploadUrl,
        uploadUrl = uploadUrlObject.uploadUrl
      )
    }
  }
}
