/*
 * When an animation ends, hides every view in the fragment's multiple MFA factors group.
 */
package com.melvevex.toolkit.login

import android.util.DisplayMetrics
import android.view.animation.Animation
import yi.AnimationHelper

internal class MultipleFactorsEndListener(
    private val metrics: DisplayMetrics,
    private val fragment: LoginFragment,
) : LoginFragment.NoOpAnimationListener {

    /**
     * Hiding runs at the end, not the start, so the factor views remain visible throughout.
     */
    override fun onAnimationEnd(animation: Animation) {
        AnimationHelper.hide(
            metrics,
            *fragment.multipleMfaFactorsViews
        )
    }
}
