/*
 * Stands in for the img.ly SDK's visibility animator listener (the first commit names it
 * animators.VisibilityAnimatorListener; not served): shows its views as an animation starts and
 * hides (GONE) those the animation left fully transparent when it ends.
 */
package animators

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

open class VisibilityAnimatorListener(vararg views: View?) : AnimatorListenerAdapter() {
    private val views = views.filterNotNull()

    override fun onAnimationStart(animation: Animator) {
        views.forEach { it.visibility = View.VISIBLE }
    }

    override fun onAnimationEnd(animation: Animator) {
        views.forEach { if (it.alpha == 0f) it.visibility = View.GONE }
    }
}
