/*
 * Represents one animated segment between a start value and an end value. It eases through either
 * one interpolator or separate x and y interpolators, and sits on a LottieComposition timeline by
 * its start and end frames. Progress bounds come from those frames and the composition's start
 * frame and length, and are cached on first request, as are unboxed numeric values. A keyframe
 * with no composition spans progress 0 to 1.
 */
package app.keyframe;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import com.airbnb.lottie.LottieComposition;

public class Keyframe<T> {
    private float endProgress;
    /**
     * Public and mutable, unlike startValue; once getEndValueFloat or getEndValueInt has cached a
     * number, a later assignment here is not reflected by them.
     */
    public T endValue;
    private float endValueFloat;
    private int endValueInt;
    public final T startValue;
    private float startValueFloat;
    private int startValueInt;
    public final Interpolator xInterpolator;
    public final Interpolator yInterpolator;

    public final Interpolator interpolator;
    private final LottieComposition composition;
    /**
     * Null means the segment runs to progress 1.0; changing it after getEndProgress has cached a
     * result does not change that result.
     */
    public Float endFrame;
    private float startProgress;
    public final float startFrame;
    public PointF pathStart;
    public PointF pathEnd;

    public Keyframe(LottieComposition composition, T startValue, T endValue, Interpolator interpolator, float startFrame, Float endFrame) {
        // Every constructor sets these marker values. The value getters treat a field still equal
        // to its marker as not yet unboxed, so any new constructor must set them too.
        this.startValueFloat = -3.9876458E6f;
        this.endValueFloat = -3.9876458E6f;
        this.startValueInt = 784923401;
        this.endValueInt = 784923401;
        // Float.MIN_VALUE, the smallest positive float, marks both progress caches as not yet
        // computed.
        this.startProgress = Float.MIN_VALUE;
        this.endProgress = Float.MIN_VALUE;
        this.pathStart = null;
        this.pathEnd = null;
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.xInterpolator = null;
        this.yInterpolator = null;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * Split form for values whose x and y ease differently; interpolator stays null, so callers
     * must read xInterpolator and yInterpolator instead.
     */
    public Keyframe(LottieComposition composition, T startValue, T endValue, Interpolator xInterpolator, Interpolator yInterpolator, float startFrame, Float endFrame) {
        this.startValueFloat = -3.9876458E6f;
        this.endValueFloat = -3.9876458E6f;
        this.startValueInt = 784923401;
        this.endValueInt = 784923401;
        this.startProgress = Float.MIN_VALUE;
        this.endProgress = Float.MIN_VALUE;
        this.pathStart = null;
        this.pathEnd = null;
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = null;
        this.xInterpolator = xInterpolator;
        this.yInterpolator = yInterpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    protected Keyframe(LottieComposition composition, T startValue, T endValue, Interpolator interpolator, Interpolator xInterpolator, Interpolator yInterpolator, float startFrame, Float endFrame) {
        this.startValueFloat = -3.9876458E6f;
        this.endValueFloat = -3.9876458E6f;
        this.startValueInt = 784923401;
        this.endValueInt = 784923401;
        this.startProgress = Float.MIN_VALUE;
        this.endProgress = Float.MIN_VALUE;
        this.pathStart = null;
        this.pathEnd = null;
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.xInterpolator = xInterpolator;
        this.yInterpolator = yInterpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * Constant keyframe: the end value equals the start value and there is no interpolator or
     * composition, so isStatic is true and progress covers 0 to 1 whatever the frame fields hold.
     */
    public Keyframe(T startValue) {
        this.startValueFloat = -3.9876458E6f;
        this.endValueFloat = -3.9876458E6f;
        this.startValueInt = 784923401;
        this.endValueInt = 784923401;
        this.startProgress = Float.MIN_VALUE;
        this.endProgress = Float.MIN_VALUE;
        this.pathStart = null;
        this.pathEnd = null;
        this.composition = null;
        this.startValue = startValue;
        this.endValue = startValue;
        this.interpolator = null;
        this.xInterpolator = null;
        this.yInterpolator = null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.MAX_VALUE;
    }

    private Keyframe(T startValue, T endValue) {
        this.startValueFloat = -3.9876458E6f;
        this.endValueFloat = -3.9876458E6f;
        this.startValueInt = 784923401;
        this.endValueInt = 784923401;
        this.startProgress = Float.MIN_VALUE;
        this.endProgress = Float.MIN_VALUE;
        this.pathStart = null;
        this.pathEnd = null;
        this.composition = null;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = null;
        this.xInterpolator = null;
        this.yInterpolator = null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.MAX_VALUE;
    }

    /**
     * Half-open test: a keyframe with start 0.5 and end 0.75 returns true for 0.5 and false for
     * 0.75, so two keyframes that share a boundary never both claim it.
     */
    public boolean containsProgress(float progress) {
        return progress >= getStartProgress() && progress < getEndProgress();
    }

    /**
     * The result has the given values but no composition, interpolators or frames from this
     * keyframe, so its progress spans 0 to 1 and isStatic is true.
     */
    public Keyframe<T> create(T startValue, T endValue) {
        return new Keyframe<>(startValue, endValue);
    }

    /**
     * Without a composition the end is fixed at 1.0; otherwise the value is computed on the first
     * call and cached.
     */
    public float getEndProgress() {
        if (this.composition == null) {
            return 1.0f;
        }
        if (this.endProgress == Float.MIN_VALUE) {
            if (this.endFrame == null) {
                this.endProgress = 1.0f;
            } else {
                // Adds the frame span, as a share of the composition length, to the start
                // progress. With composition start 0, 60 frames, startFrame 30 and endFrame 45
                // this gives 0.5 + 15 / 60 = 0.75. The sum is formed in double and narrowed to
                // float.
                this.endProgress = (float) (getStartProgress() + (double) (this.endFrame.floatValue() - this.startFrame) / this.composition.getDurationFrames());
            }
        }
        return this.endProgress;
    }

    /**
     * Unboxes endValue on the first call. endValue must be a Float, or the cast throws
     * ClassCastException, and a null value throws NullPointerException.
     */
    public float getEndValueFloat() {
        if (this.endValueFloat == -3.9876458E6f) {
            this.endValueFloat = ((Float) this.endValue).floatValue();
        }
        return this.endValueFloat;
    }

    public int getEndValueInt() {
        if (this.endValueInt == 784923401) {
            this.endValueInt = ((Integer) this.endValue).intValue();
        }
        return this.endValueInt;
    }

    public float getStartProgress() {
        if (this.composition == null) {
            return 0.0f;
        }
        if (this.startProgress == Float.MIN_VALUE) {
            // Offset of startFrame from the composition start as a share of its length:
            // composition start 10, 100 frames and startFrame 60 give (60 - 10) / 100 = 0.5.
            this.startProgress = (this.startFrame - this.composition.getStartFrame()) / this.composition.getDurationFrames();
        }
        return this.startProgress;
    }

    public float getStartValueFloat() {
        if (this.startValueFloat == -3.9876458E6f) {
            this.startValueFloat = ((Float) this.startValue).floatValue();
        }
        return this.startValueFloat;
    }

    public int getStartValueInt() {
        if (this.startValueInt == 784923401) {
            this.startValueInt = ((Integer) this.startValue).intValue();
        }
        return this.startValueInt;
    }

    /**
     * True only when none of the three interpolators is set, as for the single-value form and for
     * keyframes made by create.
     */
    public boolean isStatic() {
        return this.interpolator == null && this.xInterpolator == null && this.yInterpolator == null;
    }

    @Override
    public String toString() {
        return "Keyframe{startValue=" + this.startValue + ", endValue=" + this.endValue + ", startFrame=" + this.startFrame + ", endFrame=" + this.endFrame + ", interpolator=" + this.interpolator + '}';
    }
}
