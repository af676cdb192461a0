package app.lifecycle

import android.app.Activity
import com.melvevex.app.PermissionRequest
import resources2.PermissionType

/** Tells the user that a refused permission keeps the feature of [type] from working. */
object PermissionRationale {
    fun show(request: PermissionRequest, activity: Activity, type: PermissionType) {
        app.resources.ResourceMessenger.show(
            activity,
            app.resources.ResourceMessenger.Message(
                activity.getString(request.errorMessage),
                app.resources.ResourceMessenger.Type.WARNING
            )
        )
    }
}
