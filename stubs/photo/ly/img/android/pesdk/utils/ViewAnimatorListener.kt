/*
 * Stands in for the img.ly SDK's ViewAnimatorListener (not in the first commit, not served): an
 * animator listener that shows its view while the animation runs.
 */
package ly.img.android.pesdk.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

open class ViewAnimatorListener(private val view: View) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        view.visibility = View.VISIBLE
    }
}
