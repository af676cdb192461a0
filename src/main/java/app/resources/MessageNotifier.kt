package app.resources

import android.content.Context
import android.widget.Toast

/** Shows a short message to the user over whatever screen the context belongs to. */
object MessageNotifier {

    enum class Type { ERROR, WARNING }

    /** Errors stay on screen longer than warnings. */
    fun show(message: String, type: Type, context: Context) {
        val duration = if (type == Type.ERROR) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
        Toast.makeText(context, message, duration).show()
    }
}
