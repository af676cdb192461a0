/*
 * SEEK_SLIDER is the attribute array for a styled-attributes lookup, and each constant is an index
 * into the TypedArray that lookup returns.
 */
package resources

import com.melvevex.toolkit.R

/** The photo editor slider's attributes that SeekSlider reads. */
object Styleables {
    @JvmField
    val SEEK_SLIDER: IntArray = R.styleable.ImglySeekSlider
    const val SEEK_SLIDER_THUMB = R.styleable.ImglySeekSlider_imgly_seek_slider_thumb
    const val SEEK_SLIDER_MIN = R.styleable.ImglySeekSlider_imgly_seek_slider_min
    const val SEEK_SLIDER_MAX = R.styleable.ImglySeekSlider_imgly_seek_slider_max
    const val SEEK_SLIDER_INACTIVE_COLOR = R.styleable.ImglySeekSlider_imgly_seek_slider_inactive_color
    const val SEEK_SLIDER_ACTIVE_COLOR = R.styleable.ImglySeekSlider_imgly_seek_slider_active_color
}
