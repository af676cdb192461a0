/*
 * Copies fields one for one between VideoThumbnail and ImageBlock.Thumbnail, and turns a Video
 * into a VideoInfo whose thumbnails come from its picture sizes.
 */
package app.video2

import app.layout.ImageBlock
import com.melvevex.appgateway.library.Video

fun VideoThumbnail.toExternalThumbnail() =
  ImageBlock.Thumbnail(
    link = link,
    linkWithPlayButton = linkWithPlayButton,
    width = width,
    height = height
  )

fun ImageBlock.Thumbnail.toVideoThumbnail() =
  VideoThumbnail(
    link = link,
    linkWithPlayButton = linkWithPlayButton,
    width = width,
    height = height,
  )

fun Video.toVideoInfo(): VideoInfo {
  val videoThumbnails = pictures.sizes.map { thumbnail ->
    with(thumbnail) {
      VideoThumbnail(
        link = link,
        linkWithPlayButton = linkWithPlayButton,
        width = width.toInt(),
        height = height.toInt(),
      )
    }
  }

  // imageUrl takes the narrowest thumbnail, with null widths sorted first. For example, widths 640
  // and 200 choose the 200 one, and the result is empty when there are no sizes. webImages applies
  // the same play-button preference to every thumbnail.
  return VideoInfo(
    uri = link,
    // Smallest thumbnail, preferring the variant with a play button.
    imageUrl = videoThumbnails
      .sortedBy { it.width }
      .map { thumbnail ->
        thumbnail.linkWithPlayButton?.takeIf { it.isNotBlank() } ?: thumbnail.link
      }
      .firstOrNull()
      .orEmpty(),
    title = name,
    webImages = videoThumbnails.map { thumbnail ->
      thumbnail.linkWithPlayButton?.takeIf { it.isNotBlank() } ?: thumbnail.link
    },
    thumbnails = videoThumbnails,
  )
}
