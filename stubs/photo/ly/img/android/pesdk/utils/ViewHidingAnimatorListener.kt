/*
 * Stands in for the img.ly SDK's ViewHidingAnimatorListener (not in the first commit, not served):
 * an animator listener that shows its views as an animation starts and hides each (INVISIBLE) that the
 * animation leaves fully transparent.
 */
package ly.img.android.pesdk.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

open class ViewHidingAnimatorListener(private vararg val views: View) : AnimatorListenerAdapter() {

    override fun onAnimationStart(animation: Animator) {
        views.forEach { it.visibility = View.VISIBLE }
    }

    override fun onAnimationEnd(animation: Animator) {
        views.forEach { view ->
            if (view.alpha == 0f) {
                view.visibility = View.INVISIBLE
            }
        }
    }
}
