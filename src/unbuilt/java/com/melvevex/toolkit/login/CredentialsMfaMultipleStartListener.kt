/*
 * On animation start, slides in the views of one login step, chosen by the step given at
 * construction. It handles three steps: credentials, MFA options and multiple MFA factors.
 */
package com.melvevex.toolkit.login

import android.util.DisplayMetrics
import android.view.animation.Animation
import gi.LoginStep
import yi.AnimationHelper

class CredentialsMfaMultipleStartListener(
    private val step: LoginStep,
    private val metrics: DisplayMetrics,
    private val fragment: LoginFragment
) : LoginFragment.NoOpAnimationListener {
    override fun onAnimationStart(animation: Animation) {

        // These views slide in rather than fade. Steps such as PUSH_VERIFY or TOKEN_VERIFY reach
        // the empty branch and leave the layout unchanged.
        when (step) {
            LoginStep.CREDENTIALS -> AnimationHelper.slideIn(
                metrics,
                *fragment.credentialsViews
            )

            LoginStep.MFA_OPTIONS -> AnimationHelper.slideIn(
                metrics,
                *fragment.mfaOptionsViews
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
