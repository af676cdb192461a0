package app.resources

import android.content.Context
import android.widget.ImageView

/**
 * A null url is passed to the builder unchecked.
 */
fun ImageView.loadImage(url: String?) {
    val imageLoader = nb.a_2.a(this.context)

    val request = zb.i_2.a_2(this.context)
        .b(url)
        .r(this)
        .also {
            it.u(cc.b_2())
            it.f(zb.b_2.DISABLED)
            it.d(zb.b_2.DISABLED)
        }
        .a()

    imageLoader.c(request)
}

// Builds a target size from two dimension resources
fun Context.createTargetSize(width: Int, height: Int): ac.i_2 {

    // getDimension returns float pixels, and toInt truncates, so 48.7 becomes 48.
    val targetWidth = resources.getDimension(width).toInt()
    val targetHeight = resources.getDimension(height).toInt()
    return ac.b_2.a(targetWidth, targetHeight)
}
