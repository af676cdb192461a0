/*
 * Mutable holder for one segment's start and end frames, its start and end values and three
 * tangent numbers; it is filled only through set.
 */
package app.keyframe;

public class KeyframeData {
    private float endFrame;
    private float startFrame;
    private float startTangentX;
    private float startTangentY;

    private float endTangent;

    private Object startValue;
    private Object endValue;

    public float getEndFrame() {
        return endFrame;
    }

    public Object getEndValue() {
        return endValue;
    }

    public float getStartTangentY() {
        return startTangentY;
    }

    public float getStartTangentX() {
        return startTangentX;
    }

    public float getEndTangent() {
        return endTangent;
    }

    public float getStartFrame() {
        return startFrame;
    }

    public Object getStartValue() {
        return startValue;
    }

    /**
     * Overwrites all seven fields and returns this, so one instance can be reused across calls as
     * ValueCallback does. A caller that keeps the returned object sees it change on the next set.
     */
    public KeyframeData set(float startFrame, float endFrame, Object startValue, Object endValue, float startTangentX, float startTangentY, float endTangent) {
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        this.startValue = startValue;
        this.endValue = endValue;
        this.startTangentX = startTangentX;
        this.startTangentY = startTangentY;
        this.endTangent = endTangent;
        return this;
    }
}
