package app.resources

import android.app.Activity
import android.view.View
import androidx.compose.ui.graphics.toArgb
import com.google.android.material.snackbar.Snackbar
import ui.theme.ColorPalette

/**
 * Snackbars over an activity: a message in a style, shown over the given view (the activity's content by default),
 * for the given time in milliseconds, optionally with one action.
 */
object AppSnackbar {
    enum class Style { ERROR }

    fun show(activity: Activity, message: String, style: Style, anchorViewId: Int? = null, duration: Long? = null) {
        make(activity, message, style, anchorViewId, duration).show()
    }

    /** The title, when not empty, goes on the line above the message. */
    fun showWithAction(
        title: String,
        message: String,
        action: String,
        style: Style,
        activity: Activity,
        duration: Long,
        onActionTapped: () -> Unit,
    ) {
        val text = if (title.isEmpty()) message else "$title\n$message"
        make(activity, text, style, null, duration).setAction(action) { onActionTapped() }.show()
    }

    private fun make(activity: Activity, text: String, style: Style, anchorViewId: Int?, duration: Long?): Snackbar {
        val view = activity.findViewById<View>(anchorViewId ?: android.R.id.content)
        return Snackbar.make(view, text, duration?.toInt() ?: Snackbar.LENGTH_LONG).apply {
            if (style == Style.ERROR) setBackgroundTint(ColorPalette.getColor31().toArgb())
        }
    }
}
