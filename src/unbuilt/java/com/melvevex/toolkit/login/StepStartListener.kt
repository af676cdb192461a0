/*
 * On animation start, fades in the push verify, token verify or MFA options views, depending on
 * the step given at construction.
 */
package com.melvevex.toolkit.login

import android.util.DisplayMetrics
import android.view.animation.Animation
import gi.LoginStep
import yi.AnimationHelper

internal class StepStartListener(
    private val step: LoginStep,
    private val metrics: DisplayMetrics,
    private val fragment: LoginFragment,
) : LoginFragment.NoOpAnimationListener {

    override fun onAnimationStart(animation: Animation) {
        // Unlike AllStepsStartListener, MULTIPLE_MFA_FACTORS is not handled here. That step and
        // any other unlisted step reach the empty branch, so no views fade in.
        when (step) {
            LoginStep.PUSH_VERIFY ->
                AnimationHelper.fadeIn(
                    metrics,
                    *fragment.pushVerifyViews
                )

            LoginStep.TOKEN_VERIFY ->
                AnimationHelper.fadeIn(
                    metrics,
                    *fragment.tokenVerifyViews
                )

            LoginStep.MFA_OPTIONS ->
                AnimationHelper.fadeIn(
                    metrics,
                    *fragment.mfaOptionsViews
                )
            else -> {
            }
        }
    }
}
