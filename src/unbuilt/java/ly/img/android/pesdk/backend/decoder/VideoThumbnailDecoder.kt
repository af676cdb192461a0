package ly.img.android.pesdk.backend.decoder

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.LruCache

import androidx.annotation.Keep

import ly.img.android.pesdk.backend.decoder.video.VideoThumbnailGenerator
import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.pesdk.utils.LazyReference

import editor.callbacks.ImageSize

import objectpool.CropRect

import kotlin.math.roundToInt

@Keep
 open class VideoThumbnailDecoder(context: Context, private val source: VideoSource, private val time: Long)
  : RasterDecoder() {

  /**
   * This is the cache key; two keys are equal only when source, time and sample size are equal.
   */
  class ThumbInfo(val source: VideoSource, val time: Long, val sampleSize: Int) {
    override fun equals(other: Any?): Boolean {
      return source == (other as? ThumbInfo)?.source && time == (other as? ThumbInfo)?.time && sampleSize == (other as? ThumbInfo)?.sampleSize
    }

    /**
     * The hash combines the same three fields that equals compares, which keeps it consistent with
     * equals.
     */
    override fun hashCode(): Int {
      return ((source.hashCode() * 31 + time.hashCode()) * 31 + sampleSize).hashCode()
    }
  }

  private var uiDensity: Float = context.resources.displayMetrics.density

  private fun generate(width: Int, height: Int): Bitmap {
    val callback = ThreadUtils.ActionCallback<Bitmap>()

    VideoThumbnailGenerator.acquire().use {
      // The generator receives the time multiplied by 1000.
      it.requestThumbnail(source, time * 1000, width, height) {
        callback(it.result)
      }
    }
    return callback()
  }

  override fun decodeAsBitmap(slice: CropRect?, sampleSize: Int): Bitmap? {
    // A sampleSize of zero or less is treated as 1, which also keeps the divisions below from
    // dividing by zero.
    val inSampleSize = sampleSize.coerceAtLeast(1)
    // Every negative time maps to -1, so they all share one cache entry. Only whole frames (no
    // slice) are cached.
    val thumbInfo = ThumbInfo(source, if (time < 0) -1L else time, inSampleSize)
    return lruCache[thumbInfo].takeIf { slice == null }
        ?: Decoder.fallbackCrop(
            generate(size.width / inSampleSize, size.height / inSampleSize),
            slice, inSampleSize
        )?.also {
          // Only non-null results are cached.
          if (slice == null) lruCache.put(thumbInfo, it)
        }
  }

  override fun decodeSize(): ImageSize = source.fetchFormatInfo()?.size ?: ImageSize.EMPTY

  override val drawable: Drawable
    get() = BitmapDrawable(resources, getBitmap((64f * uiDensity).roundToInt(), (64f * uiDensity).roundToInt(), true, null))

  companion object {
    // Thumbnail cache limited to 10 MiB, measured as 4 bytes per pixel.
    val lruCache: LruCache<ThumbInfo, Bitmap> by LazyReference {
      // 10 MiB is 10,485,760 bytes, which holds two 1280 × 720 thumbnails at 3,686,400 bytes each.
      object : LruCache<ThumbInfo, Bitmap>(10 * 1024 * 1024) {
        override fun sizeOf(key: ThumbInfo, value: Bitmap?): Int {
          if (value != null) return value.width * value.height * 4
          return 0
        }
      }
    }
  }
}
