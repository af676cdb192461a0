package app.resources

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.d_2
import d7.k1_2
import d7.q0_2

/**
 * Defaults to android.R.id.content; the top margin is never changed.
 */
fun d_2.applyWindowInsets(target: View? = null, footer: View? = null) {
    if (shouldApplyWindowInsets()) {
        val targetView = target ?: findViewById(android.R.id.content)
        q0_2.A0(targetView) { view, windowInsets ->
            val insets = windowInsets.g(
                k1_2.s_2.i()
                        or k1_2.s_2.c()
            )
            footer?.let { it.layoutParams.height = insets.b }
            // The cast throws ClassCastException unless the layout params are MarginLayoutParams.
            targetView.layoutParams = (targetView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                leftMargin = insets.a
                rightMargin = insets.c
                bottomMargin = insets.d
            }
            windowInsets
        }
    }
}
