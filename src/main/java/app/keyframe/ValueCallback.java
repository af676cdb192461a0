/*
 * Supplies a value for an animated property. By default getValue returns the value given at
 * construction, which is null for the no-argument form; subclasses can override getValue to
 * compute a value from the keyframe data.
 */
package app.keyframe;

import androidx.compose.animation.core.Animation;

public class ValueCallback<T> {
    private final KeyframeData keyframeData = new KeyframeData();
    private Animation animation;
    protected T value;

    public ValueCallback() {
        this.value = null;
    }

    public T getValue(KeyframeData keyframe) {
        return value;
    }

    /**
     * Refills the one KeyframeData this callback owns and passes it to getValue. An override must
     * read that object before returning, because the next call overwrites it.
     */
    public final T getValueFor(float startFrame, float endFrame, T startValue, T endValue, float startTangentX, float startTangentY, float endTangent) {
        return getValue(keyframeData.set(startFrame, endFrame, startValue, endValue, startTangentX, startTangentY, endTangent));
    }

    public final void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public ValueCallback(T value) {
        this.value = value;
    }

}
