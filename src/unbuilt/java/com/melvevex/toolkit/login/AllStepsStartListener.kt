/*
 * Animation listener that fades in the views of one login step when an animation starts. It
 * handles four steps: push verify, token verify, MFA options and multiple MFA factors. The step is
 * fixed when the listener is built, so each instance serves a single transition.
 */
package com.melvevex.toolkit.login

import android.util.DisplayMetrics
import android.view.animation.Animation
import gi.LoginStep
import yi.AnimationHelper

internal class AllStepsStartListener(
    private val step: LoginStep,
    private val metrics: DisplayMetrics,
    private val fragment: LoginFragment,
) : LoginFragment.NoOpAnimationListener {

    override fun onAnimationStart(animation: Animation) {
        // The fade starts as the animation begins, so the views appear while it runs. Any step not
        // listed, such as CREDENTIALS, goes to the empty branch and no views change.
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

            LoginStep.MULTIPLE_MFA_FACTORS ->
                AnimationHelper.fadeIn(
                    metrics,
                    *fragment.multipleMfaFactorsViews
                )

            else -> {
            }
        }
    }
}
