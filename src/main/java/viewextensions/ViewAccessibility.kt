package viewextensions

import android.view.View

/** Sets the view's importance for accessibility to one of View's IMPORTANT_FOR_ACCESSIBILITY_* modes. */
fun View.setAccessibilityMode(mode: Int) {
    importantForAccessibility = mode
}
