/*
 * Shows at most one tappable text banner at the top of a chosen container and takes it away again,
 * using a fixed view tag as the only state that show and dismiss share. show looks up the
 * container by id, removes any earlier banner with that tag, builds a padded, centred TextView
 * coloured by the message type, adds it at the top, and can schedule its removal. dismiss does not
 * need the container id, because it searches the whole window for the tagged view.
 */
package utils

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.compose.ui.graphics.toArgb
import theme.BannerSuccessBackground
import theme.BannerSuccessText
import theme.BannerWarningBackground
import theme.BannerWarningText
import java.io.Serializable

/**
 * A banner laid over the top of a screen's container: shown by [show], gone after its duration
 * (when one is given) or at [dismiss].
 */
object InAppNotification {
    enum class Type { SUCCESS, WARNING, ERROR }

    data class Message(val text: String, val type: Type) : Serializable

    private const val TAG = "in_app_notification"

    fun show(activity: Activity, message: String, type: Type, containerId: Int, durationMs: Long? = null) {
        val container = activity.findViewById<ViewGroup?>(containerId) ?: return
        // Removing the earlier banner first keeps a container to one banner, so a new message
        // replaces the old one instead of stacking on top of it.
        container.findViewWithTag<TextView?>(TAG)?.let { container.removeView(it) }
        val banner = TextView(activity).apply {
            tag = TAG
            text = message
            gravity = Gravity.CENTER
            // This converts 12 dp to pixels; at a display density of 2.0 the padding on each side
            // is 24 px.
            val padding = (12 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
            // Only SUCCESS gets the success colours; WARNING and ERROR both use the warning pair.
            val success = type == Type.SUCCESS
            setTextColor((if (success) BannerSuccessText else BannerWarningText).toArgb())
            setBackgroundColor((if (success) BannerSuccessBackground else BannerWarningBackground).toArgb())
            setOnClickListener { container.removeView(this) }
        }
        container.addView(
            banner,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP)
        )
        // With a null duration, the banner stays until it is tapped or dismiss is called.
        if (durationMs != null) banner.postDelayed({ container.removeView(banner) }, durationMs)
    }

    fun dismiss(activity: Activity) {
        // The search starts at the decor view, so it reaches any container; if several banners
        // exist, only the first tagged one found is removed.
        val root = activity.window?.decorView as? ViewGroup ?: return
        val banner = root.findViewWithTag<TextView?>(TAG) ?: return
        (banner.parent as? ViewGroup)?.removeView(banner)
    }
}
