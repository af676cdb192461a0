/*
 * When an animation ends, hides every view in the fragment's MFA options group.
 */
package com.melvevex.toolkit.login

import android.util.DisplayMetrics
import android.view.animation.Animation
import yi.AnimationHelper

internal class MfaOptionsEndListener(
    private val metrics: DisplayMetrics,
    private val fragment: LoginFragment,
) : LoginFragment.NoOpAnimationListener {

    /**
     * Hiding waits for the end, so the options stay visible for the whole animation.
     */
    override fun onAnimationEnd(animation: Animation) {
        AnimationHelper.hide(
            metrics,
            *fragment.mfaOptionsViews
        )
    }
}
