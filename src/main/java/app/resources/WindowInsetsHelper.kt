/*
 * On Android 15 and later, installs an insets listener on a target view, by default the content
 * root. The listener sets the view's left, right and bottom margins from the system bar and
 * display cutout insets, and sets an optional footer's height to the top inset. On earlier
 * versions the function does nothing. The insets are returned unconsumed, so child views still
 * receive them.
 */
package app.resources

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

fun AppCompatActivity.applyWindowInsets(target: View? = null, footer: View? = null) {
    if (shouldApplyWindowInsets()) {
        val targetView = target ?: findViewById(android.R.id.content)
        ViewCompat.setOnApplyWindowInsetsListener(targetView) { view, windowInsets ->
            val insets = windowInsets.getInsets(
                WindowInsetsCompat.Type.systemBars()
                        or WindowInsetsCompat.Type.displayCutout()
            )
            // The footer takes the top inset, so a 24px status bar makes the footer 24px tall.
            footer?.let { it.layoutParams.height = insets.top }
            // The cast requires MarginLayoutParams. Reassigning layoutParams triggers a new
            // layout, so a 48px navigation bar becomes a 48px bottom margin.
            targetView.layoutParams = (targetView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                leftMargin = insets.left
                rightMargin = insets.right
                bottomMargin = insets.bottom
            }
            windowInsets
        }
    }
}

// Android 15 draws every app edge to edge, so only there do the insets need applying by hand.
private fun shouldApplyWindowInsets(): Boolean = AndroidVersions.isAndroid15OrLater()
