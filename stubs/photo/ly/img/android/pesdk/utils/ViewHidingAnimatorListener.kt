/*
 * Stands in for the img.ly SDK's ViewHidingAnimatorListener (not in the first commit, not served):
 * an animator listener that shows its view as an animation starts and hides it (INVISIBLE) when the
 * animation leaves it fully transparent.
 */
package ly.img.android.pesdk.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

open class ViewHidingAnimatorListener(private val view: View) : AnimatorListenerAdapter() {

    override fun onAnimationStart(animation: Animator) {
        view.visibility = View.VISIBLE
    }

    override fun onAnimationEnd(animation: Animator) {
        if (view.alpha == 0f) {
            view.visibility = View.INVISIBLE
        }
    }
}
