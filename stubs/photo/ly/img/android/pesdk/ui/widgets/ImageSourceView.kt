/*
 * Stand-in for the img.ly SDK's ImageSourceView (not in the first commit, not served): an image
 * view that shows an ImageSource.
 */
package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import ly.img.android.pesdk.backend.decoder.ImageSource

open class ImageSourceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    open fun setImageSource(source: ImageSource?) {
        setImageDrawable(source?.getDrawable())
    }
}
