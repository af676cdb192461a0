/*
 * Mutable pair of float width and height that defaults to 1 by 1.
 */
package app.keyframe;

public class SizeF {
    private float width;
    private float height;

    public SizeF(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public SizeF() {
        this(1.0f, 1.0f);
    }

    /**
     * Compares with exact float ==, so a NaN width or height never matches.
     */
    public boolean matches(float width, float height) {
        return this.width == width && this.height == height;
    }

    public float getWidth() {
        return this.width;
    }

    public float getHeight() {
        return this.height;
    }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        // Width 2 and height 3 print as 2.0x3.0.
        return getWidth() + "x" + getHeight();
    }
}
