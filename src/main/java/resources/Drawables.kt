package resources

import com.melvevex.toolkit.R

/** Drawable ids app.dialog.AlertDialogFragment reads: the text field's default end icon. */
object Drawables {
    const val END_ICON = R.drawable.default_end_icon
}
