package app.banner

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.StringRes

/**
 * A one-line message laid over the top of the activity's content, coloured by its type, that
 * removes itself after a while. A new banner replaces the one still showing.
 */
object MessageBanner {

    enum class Type(internal val background: Int) {
        SUCCESS(Color.rgb(0x05, 0x7A, 0x55)),
        WARNING(Color.rgb(0xB5, 0x47, 0x08)),
        ERROR(Color.rgb(0xD9, 0x2D, 0x20)),
    }

    /** The same types for screens that name them MessageBanner.Style. */
    object Style {
        val SUCCESS = Type.SUCCESS
        val WARNING = Type.WARNING
        val ERROR = Type.ERROR
    }

    private const val DEFAULT_DURATION_MILLIS = 3000L
    private const val BANNER_TAG = "message_banner"

    fun show(activity: Activity, @StringRes messageId: Int, type: Type): TextView =
        showText(activity, activity.getString(messageId), type)

    fun showText(activity: Activity, message: CharSequence, type: Type): TextView =
        showWithDuration(message, type, activity, DEFAULT_DURATION_MILLIS)

    fun showWithDuration(message: CharSequence, type: Type, activity: Activity, durationMillis: Long): TextView {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        content.findViewWithTag<TextView>(BANNER_TAG)?.let { content.removeView(it) }
        val density = activity.resources.displayMetrics.density
        val banner = TextView(activity).apply {
            tag = BANNER_TAG
            text = message
            setTextColor(Color.WHITE)
            setBackgroundColor(type.background)
            val horizontalPadding = (16 * density).toInt()
            val verticalPadding = (12 * density).toInt()
            setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        }
        content.addView(
            banner,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP),
        )
        banner.postDelayed({ content.removeView(banner) }, durationMillis)
        return banner
    }

    /** A banner that runs [onAction] when tapped, its [actionLabel] shown under the message (and [title], when given). */
    fun showWithAction(
        title: CharSequence, message: CharSequence, actionLabel: CharSequence, type: Type, context: Context,
        durationMillis: Long, onAction: () -> Unit,
    ): TextView {
        val text = listOf(title, message, actionLabel).filter { it.isNotBlank() }.joinToString("\n")
        return showWithDuration(text, type, context as Activity, durationMillis).apply { setOnClickListener { onAction() } }
    }
}
