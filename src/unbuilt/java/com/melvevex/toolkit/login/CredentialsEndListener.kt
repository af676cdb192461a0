/*
 * When an animation ends, hides every view in the fragment's credentials group, passing the
 * display metrics to the helper.
 */
package com.melvevex.toolkit.login

import android.util.DisplayMetrics
import android.view.animation.Animation
import yi.AnimationHelper

internal class CredentialsEndListener(
    private val metrics: DisplayMetrics,
    private val fragment: LoginFragment,
) : LoginFragment.NoOpAnimationListener {

    /**
     * Hiding runs at the end rather than the start, so these views stay on screen until the
     * animation finishes.
     */
    override fun onAnimationEnd(animation: Animation) {
        AnimationHelper.hide(
            metrics,
            *fragment.credentialsViews
        )
    }
}
