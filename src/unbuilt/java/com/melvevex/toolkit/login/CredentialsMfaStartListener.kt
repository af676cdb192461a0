/*
 * On animation start, slides in the credentials, MFA options or multiple MFA factors views,
 * depending on the step fixed at construction.
 */
package com.melvevex.toolkit.login

import android.util.DisplayMetrics
import android.view.animation.Animation
import gi.LoginStep
import yi.AnimationHelper

class CredentialsMfaStartListener(
    private val step: LoginStep,
    private val metrics: DisplayMetrics,
    private val fragment: LoginFragment
) : LoginFragment.NoOpAnimationListener {
    override fun onAnimationStart(animation: Animation) {

        // The branches match CredentialsMfaMultipleStartListener's. Any unlisted step reaches the
        // empty branch, so nothing slides in.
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
