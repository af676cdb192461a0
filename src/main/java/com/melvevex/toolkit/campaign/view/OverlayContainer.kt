/*
 * FrameLayout that owns a full-size black FadeView overlay, added as its own child at construction
 * and kept hidden until faded in. Adding any other child fades the overlay out. Removing a
 * non-overlay child fades it back in only when childCount is 1 at that point. Tapping the overlay
 * pops the hosting activity's fragment back stack, using backStackName when one is set.
 */
package com.melvevex.toolkit.campaign.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager

import androidx.core.content.ContextCompat

import ui.fade.FadeView

class OverlayContainer : FrameLayout {
    val overlayView: FadeView = FadeView(context)
    /**
     * Back stack entry to pop on overlay tap; while null, a tap pops only the top entry.
     */
    var backStackName: String? = null


    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        with(overlayView) {
            id = View.generateViewId()
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            alpha = 0f
            visibility = View.GONE
            targetAlpha = 0.5f
            background = ContextCompat.getDrawable(context, android.R.color.black)
            // The cast yields null for any context that is not an AppCompatActivity, and then a
            // tap on the overlay does nothing.
            val activity = context as? AppCompatActivity
            setOnClickListener { v -> popBackStackOnClick(activity, v) }
        }

            addView(overlayView)
    }

    private fun popBackStackOnClick(activity: AppCompatActivity?, v: View?) {
       // With a name, POP_BACK_STACK_INCLUSIVE removes that entry and everything above it; with
       // null and flag 0, only the topmost entry is popped.
       activity?.supportFragmentManager?.popBackStack(backStackName, if (backStackName != null) FragmentManager.POP_BACK_STACK_INCLUSIVE else 0)
    }

    override fun onViewAdded(child: View?) {
        if (child != overlayView) {
            overlayView.fadeOut()
        }
        super.onViewAdded(child)
    }

    override fun onViewRemoved(child: View?) {
        // The overlay's own removal is excluded, so it never triggers its own fade-in.
        if (child != overlayView && childCount == 1) {
            overlayView.fadeIn()
        }
        super.onViewRemoved(child)
    }
}
