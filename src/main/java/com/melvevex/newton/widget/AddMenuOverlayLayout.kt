/*
 * Hides and shows this overlay with a circular reveal centred at buttonCenterX/buttonCenterY,
 * whose full radius is the diagonal of circleWidth by circleHeight; callers set these fields
 * before animating, as all four default to 0.
 */
package com.melvevex.newton.widget

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewAnimationUtils
import overlay.OverlayLayout

class AddMenuOverlayLayout(context: Context, attributeSet: AttributeSet) :
    OverlayLayout(context, attributeSet) {

    var circleWidth = 0
    var circleHeight = 0
    var buttonCenterX = 0
    var buttonCenterY = 0

    override fun hide(animate: Boolean) {
        if (animate) {
            // Example: circleWidth 300 and circleHeight 400 give radius 500, covering that
            // rectangle even from its corner.
            val finalRadius = Math.hypot(circleWidth.toDouble(), circleHeight.toDouble()).toFloat()
            val revealAnimator = ViewAnimationUtils.createCircularReveal(
                this, buttonCenterX, buttonCenterY, finalRadius, 0f
            )

            revealAnimator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}

                // GONE is set only after the circle has shrunk, so the overlay stays drawn while
                // it animates.
                override fun onAnimationEnd(animation: Animator) {
                    visibility = View.GONE
                }
            })

            revealAnimator.start()
        } else {
            visibility = View.GONE
        }
    }

    override fun show(animate: Boolean) {
        // Made visible first so the growing circle can be drawn.
        visibility = View.VISIBLE
        if (animate) {
            val finalRadius = Math.hypot(circleWidth.toDouble(), circleHeight.toDouble()).toFloat()
            ViewAnimationUtils.createCircularReveal(
                this, buttonCenterX, buttonCenterY, 0f, finalRadius
            ).start()
        }
    }
}
