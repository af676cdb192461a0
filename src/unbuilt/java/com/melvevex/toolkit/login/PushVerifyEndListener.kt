/*
 * When an animation ends, hides every view in the fragment's push verify group.
 */
package com.melvevex.toolkit.login

import android.util.DisplayMetrics
import android.view.animation.Animation
import yi.AnimationHelper

internal class PushVerifyEndListener(
    private val metrics: DisplayMetrics,
    private val fragment: LoginFragment,
) : LoginFragment.NoOpAnimationListener {

    /**
     * Hiding waits for the end, so the push verify views stay on screen during the animation.
     */
    override fun onAnimationEnd(animation: Animation) {
        AnimationHelper.hide(
            metrics,
            *fragment.pushVerifyViews
        )
    }
}
