/*
 * Turns the view to match the screen orientation that RotationManager reports, animating the
 * change over 400 ms. On attach it jumps straight to the current degrees and registers for
 * changes, except in edit mode. It unregisters on detach. Each change animates from the current
 * rotation, reduced modulo 360, and goes whichever way round is shorter.
 */
package ly.img.android.pesdk.ui.widgets;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;

import ly.img.android.pesdk.utils.RotationManager;
import ly.img.android.pesdk.utils.ViewAnimatorListener;

/**
 * Image source view that animates its rotation to follow the screen orientation.
 */
public class AutoRotateImageSource extends ImageSourceView implements RotationManager.RotationListener {

    public AutoRotateImageSource(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onRotationChanged(RotationManager.RotationInfo currentInfo) {
        int degrees = currentInfo.getDegrees();
        boolean turnNoScale = (degrees % 180) == 0;
        // Java's float remainder keeps the sign, so -90 stays -90 while 360 becomes 0 and 450
        // becomes 90.
        float rot = getRotation() % 360;
        float targetDegrees = degrees;

        // Rotate the short way round
        if (Math.abs(rot - degrees) > 180) {
            // Example: rot 270 and degrees 0 are 270 apart, so degrees becomes 360 and the view
            // turns 90 degrees forward instead of 270 back.
            if (rot > degrees) {
                degrees += 360;
            } else {
                // Example: rot 0 and degrees 270 are 270 apart, so degrees becomes -90 and the
                // view turns 90 degrees backward.
                degrees -= 360;
            }
        }

        float targetRotation = degrees;

        if (!turnNoScale) {
            float targetHeight = getHeight();
            float targetWidth = getWidth();
        }

        // Compares the raw rotation, not rot, with the reported degrees.
        if (getRotation() != targetDegrees) {
            AnimatorSet animation = new AnimatorSet();

            animation.playTogether(
                    ObjectAnimator.ofFloat(this, "rotation", rot, targetRotation)
            );
            animation.addListener(new ViewAnimatorListener(this));
            animation.setDuration(400);
            animation.start();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Setting the rotation before registering means the first callback measures from the real
        // orientation, with no animation on attach.
        setRotation(RotationManager.getCurrentInfo().getDegrees());
        if (!isInEditMode()) {
            RotationManager.getInstance().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!isInEditMode()) {
            RotationManager.getInstance().unregister(this);
        }
    }
}
