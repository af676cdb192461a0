package app.resources

import android.app.Activity
import android.widget.Toast

/** Shows a short message over the current screen. */
object ResourceMessenger {
    enum class Type { ERROR, WARNING }

    data class Message(val text: String, val type: Type)

    fun show(activity: Activity, message: Message) {
        Toast.makeText(activity, message.text, Toast.LENGTH_LONG).show()
    }
}
