package resources

import com.melvevex.toolkit.R

/** Drawable ids app.dialog.AlertDialogFragment reads: the text field's default end icon; the photo editor slider's thumb. */
object Drawables {
    const val END_ICON = R.drawable.default_end_icon
    const val DEFAULT_SLIDER_THUMB = R.drawable.imgly_slider_thumb
}
