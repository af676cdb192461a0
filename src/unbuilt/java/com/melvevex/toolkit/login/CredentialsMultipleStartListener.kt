/*
 * On animation start, slides in either the credentials views or the multiple MFA factors views,
 * depending on the step given at construction.
 */
package com.melvevex.toolkit.login

import android.util.DisplayMetrics
import android.view.animation.Animation
import gi.LoginStep
import yi.AnimationHelper

class CredentialsMultipleStartListener(
    private val step: LoginStep,
    private val metrics: DisplayMetrics,
    private val fragment: LoginFragment
) : LoginFragment.NoOpAnimationListener {
    override fun onAnimationStart(animation: Animation) {

        // MFA_OPTIONS is not handled here, so it reaches the empty branch along with every other
        // unlisted step.
        when (step) {
            LoginStep.CREDENTIALS -> AnimationHelper.slideIn(
                metrics,
                *fragment.credentialsViews
            )

            LoginStep.MULTIPLE_MFA_FACTORS -> AnimationHelper.slideIn(
                metrics,
                *fragment.multipleMfaFactorsViews
            )
            else -> {
            }
        }
    }
}
