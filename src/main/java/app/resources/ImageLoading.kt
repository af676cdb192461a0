/*
 * Wraps Coil and resource lookups. loadImage loads a URL into an ImageView, cropped to a circle,
 * with memory and disk caching turned off so every call fetches again. createTargetSize turns two
 * dimension resource ids into a pixel Size.
 */
package app.resources

import android.content.Context
import android.widget.ImageView
import coil.Coil
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.size.Size
import coil.transform.CircleCropTransformation

fun ImageView.loadImage(url: String?) {
    val imageLoader = Coil.imageLoader(this.context)

    val request = ImageRequest.Builder(this.context)
        .data(url)
        .target(this)
        .also {
            it.transformations(CircleCropTransformation())
            it.memoryCachePolicy(CachePolicy.DISABLED)
            it.diskCachePolicy(CachePolicy.DISABLED)
        }
        .build()

    imageLoader.enqueue(request)
}

// Builds a target size from two dimension resources
fun Context.createTargetSize(width: Int, height: Int): Size {

    // getDimension returns pixels as a float, and toInt truncates it, so 48.7 becomes 48.
    val targetWidth = resources.getDimension(width).toInt()
    val targetHeight = resources.getDimension(height).toInt()
    return Size(targetWidth, targetHeight)
}
