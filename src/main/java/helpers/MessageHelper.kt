package helpers

import android.app.Activity
import android.view.View
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import com.google.android.material.snackbar.Snackbar

/** Shows a short message over a screen's container view (the scan screen's errors). */
object MessageHelper {
    enum class Type { INFO, WARNING, ERROR }

    fun show(activity: Activity, @StringRes messageId: Int, type: Type, @IdRes containerId: Int) {
        val container = activity.findViewById<View>(containerId) ?: return
        Snackbar.make(container, messageId, if (type == Type.ERROR) Snackbar.LENGTH_LONG else Snackbar.LENGTH_SHORT).show()
    }
}
