/*
 * Slides in the credentials views whenever the animation starts, with no step check, so each use
 * of this listener shows the credentials group.
 */
package com.melvevex.toolkit.login

import android.util.DisplayMetrics
import android.view.animation.Animation
import yi.AnimationHelper

class CredentialsStartListener(
    private val metrics: DisplayMetrics,
    private val fragment: LoginFragment
) : LoginFragment.NoOpAnimationListener {
    override fun onAnimationStart(animation: Animation) {

        AnimationHelper.slideIn(
            metrics,
            *fragment.credentialsViews
        )
    }
}
