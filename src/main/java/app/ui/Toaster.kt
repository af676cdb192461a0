package app.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast

/**
 * Short messages shown over the screen as a toast, coloured by their style: green for success,
 * dark for information, amber for warning and red for error.
 */
object Toaster {

    enum class Style(internal val background: Int) {
        SUCCESS(Color.rgb(0x05, 0x7A, 0x55)),
        INFORMATION(Color.rgb(0x31, 0x3B, 0x4D)),
        WARNING(Color.rgb(0xB5, 0x47, 0x08)),
        ERROR(Color.rgb(0xD9, 0x2D, 0x20)),
    }

    /** The same styles for screens that name them Toaster.Type. */
    object Type {
        val SUCCESS = Style.SUCCESS
        val INFORMATION = Style.INFORMATION
        val WARNING = Style.WARNING
        val ERROR = Style.ERROR
    }

    /** Toasts only know a short and a long duration: up to 2 seconds is short, longer is long. */
    @JvmStatic
    @JvmOverloads
    fun show(message: CharSequence, style: Style, context: Context, durationMillis: Long = 2000L): Toast {
        val density = context.resources.displayMetrics.density
        val text = TextView(context).apply {
            this.text = message
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER_VERTICAL
            val h = (16 * density).toInt()
            val v = (12 * density).toInt()
            setPadding(h, v, h, v)
            background = GradientDrawable().apply {
                setColor(style.background)
                cornerRadius = 8 * density
            }
        }
        val toast = Toast(context.applicationContext)
        toast.duration = if (durationMillis > 2000L) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
        @Suppress("DEPRECATION")
        toast.view = text
        toast.show()
        return toast
    }

    fun showToast(message: CharSequence, style: Style, context: Context): Toast = show(message, style, context)
}
