package uikit

import android.app.Activity
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView

object LoadingOverlay {
    /** Lays the loading indicator over the whole of the activity's content. */
    fun show(activity: Activity) {
        activity.findViewById<ViewGroup>(android.R.id.content)
            .addView(ComposeView(activity).apply { setContent { components.LoadingOverlay() } })
    }
}
