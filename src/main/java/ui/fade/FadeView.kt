/*
 * Shows an overlay view that fades between hidden and a target alpha, 0.5 unless the FadeView
 * style attribute sets another value. Both fade methods share one lazily built ObjectAnimator on
 * "alpha" that runs for the system short animation time. fadeOut adds a one-time listener that
 * hides the view once the animation ends, while fadeIn resets alpha to 0 and animates up to the
 * target. Alpha and visibility are saved through FadeSavedState, so a restored view comes back in
 * the same faded state.
 */
package ui.fade

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import com.melvevex.toolkit.R

class FadeView : View {

    // the animator is only created on first use
    private val viewAnimatorLazy: Lazy<ObjectAnimator> = lazy { createAlphaAnimator(this) }
    /**
     * The animator is created the first time this property is read, by whichever fade call reads
     * it first.
     */
    private val viewAnimator: ObjectAnimator by viewAnimatorLazy

    // by default target alpha is 0.5
    var targetAlpha = 0.5f

    constructor(context: Context?) : this(context, null, 0)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        // Index 0 is the first attribute in the FadeView styleable. With no context or no such
        // attribute, targetAlpha stays 0.5.
        context?.theme?.obtainStyledAttributes(attrs, R.styleable.FadeView, 0, 0)?.apply {
            try {
                targetAlpha = getFloat(0, 0.5f)
            } finally {
                // Recycling in finally gives the TypedArray back even if reading the value throws.
                recycle()
            }
        }
    }

    fun fadeOut(animated: Boolean = true) {
        if (animated) {
            // the listener removes itself when the animation is cancelled or ends;
            // the view is hidden once the animation ends
            viewAnimator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationCancel(animator: Animator) {
                    animator.removeListener(this)
                }

                // Only a normal end hides the view, so a cancelled fade-out leaves the view
                // visible at whatever alpha it had reached.
                override fun onAnimationEnd(animator: Animator) {
                    animator.removeListener(this)
                    visibility = GONE
                }

                override fun onAnimationRepeat(animator: Animator) {
                    // ignore this event
                }

                override fun onAnimationStart(animator: Animator) {
                    // ignore this event
                }
            })

            // use current alpha to start the animation
            viewAnimator.setFloatValues(alpha, 0f)
            viewAnimator.start()

        } else {
            visibility = GONE
        }
    }

    fun fadeIn(animated: Boolean = true) {
        if (animated) {
            // Unlike fadeOut, this always starts from 0, so with targetAlpha 0.5 the fade runs 0 →
            // 0.5 even if the view was already partly visible.
            alpha = 0f
            visibility = VISIBLE
            viewAnimator.setFloatValues(alpha, targetAlpha)
            viewAnimator.start()

        } else {
            alpha = targetAlpha
            visibility = VISIBLE
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // Only a FadeSavedState carries the fade fields; any other state is passed to the
        // superclass unchanged.
        if (state is FadeSavedState) {
            super.onRestoreInstanceState(state.superState)
            alpha = state.alpha
            visibility = state.visibility

        } else {
            super.onRestoreInstanceState(state)
        }
    }

    /**
     * Wraps the superclass state so that the View's own saved data survives next to the alpha and
     * visibility.
     */
    override fun onSaveInstanceState(): Parcelable = FadeSavedState(super.onSaveInstanceState()).apply {
        alpha = this@FadeView.alpha
        visibility = this@FadeView.visibility
    }

    companion object {

        private fun createAlphaAnimator(view: FadeView): ObjectAnimator {
            return ObjectAnimator().apply {
                target = view
                propertyName = "alpha"

                // get the animation duration from system resource
                duration = view.resources.getInteger(
                    android.R.integer.config_shortAnimTime
                ).toLong()
            }
        }
    }

}
