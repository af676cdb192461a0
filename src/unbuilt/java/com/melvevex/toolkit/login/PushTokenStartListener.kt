/*
 * On animation start, fades in either the push verify views or the token verify views, depending
 * on the step fixed at construction.
 */
package com.melvevex.toolkit.login

import android.util.DisplayMetrics
import android.view.animation.Animation
import gi.LoginStep
import yi.AnimationHelper

internal class PushTokenStartListener(
    private val step: LoginStep,
    private val metrics: DisplayMetrics,
    private val fragment: LoginFragment,
) : LoginFragment.NoOpAnimationListener {

    override fun onAnimationStart(animation: Animation) {
        // Only these two steps are handled. CREDENTIALS, MFA_OPTIONS, MULTIPLE_MFA_FACTORS and any
        // other step reach the empty branch and change nothing.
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
            else -> {
            }
        }
    }
}
