package ly.img.android.pesdk.ui.widgets;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import ly.img.android.pesdk.utils.RotationManager;
import ly.img.android.pesdk.utils.ViewAnimatorListener;

public class AutoRotateLayout extends RelativeLayout implements RotationManager.RotationListener {

    /**
     * Last animator started by onRotationChanged, or null before the first one. It is kept only so
     * the next change can cancel it.
     */
    private AnimatorSet rotationAnimator;

    public AutoRotateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onRotationChanged(RotationManager.RotationInfo currentInfo) {
        int degrees = currentInfo.getDegrees();
        boolean turnNoScale = (degrees % 180) == 0;

        // Read before any cancel, so a turn that is interrupted continues from its mid-way angle.
        float rot = getRotation() % 360;
        float targetDegrees = degrees;

        // Rotate the short way round
        if (Math.abs(rot - degrees) > 180) {
            // Example: rot 300 and degrees 90 are 210 apart, so degrees becomes 450 and the layout
            // turns 150 degrees forward.
            if (rot > degrees) {
                degrees += 360;
            } else {
                degrees -= 360;
            }
        }

        float targetRotation = degrees;

        if (getRotation() != targetDegrees) {
            // Cancelling stops two animators from writing "rotation" at once. Otherwise the older
            // one could finish last and leave a stale angle.
            if (rotationAnimator != null) {
                rotationAnimator.cancel();
            }

            AnimatorSet animator = new AnimatorSet();
            animator.playTogether(
                    ObjectAnimator.ofFloat(this, "rotation", rot, targetRotation)
            );
            animator.addListener(new ViewAnimatorListener(this));
            animator.setDuration(400);
            animator.start();

            rotationAnimator = animator;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Jumping to the current degrees before registering means later callbacks measure from the
        // right start.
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
