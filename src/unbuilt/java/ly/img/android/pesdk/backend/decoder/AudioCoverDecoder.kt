/*
 * Presents the cover image from an AudioSource's metadata as a raster image, with its size and a
 * small square drawable.
 */
package ly.img.android.pesdk.backend.decoder

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import androidx.annotation.Keep

import editor.callbacks.ImageSize

import objectpool.CropRect

import kotlin.math.roundToInt

@Keep
open class AudioCoverDecoder(context: Context, private val source: AudioSource) : RasterDecoder() {

    private var uiDensity: Float = context.resources.displayMetrics.density

    companion object {
        /**
         * Mutable and shared by every instance, and read again on each drawable access.
         */
        @JvmField
        var DRAWABLE_SIZE_IN_DP = 64
    }

    /**
     * Slice and sampleSize are ignored; the full cover is returned, or null when the metadata has
     * none.
     */
    override fun decodeAsBitmap(slice: CropRect?, sampleSize: Int): Bitmap? = source.fetchMetadata().cover

    override fun decodeSize(): ImageSize = source.fetchMetadata().cover?.let { ImageSize(it.width, it.height) }
            ?: ImageSize.EMPTY

    /**
     * The edge is DRAWABLE_SIZE_IN_DP times density, rounded: 64 at density 2.0 gives 128 by 128.
     */
    override val drawable: Drawable
        get() = BitmapDrawable(
                resources,
                getBitmap(
                        (DRAWABLE_SIZE_IN_DP * uiDensity).roundToInt(),
                        (DRAWABLE_SIZE_IN_DP * uiDensity).roundToInt(),
                        true, null
                )
        )
}
