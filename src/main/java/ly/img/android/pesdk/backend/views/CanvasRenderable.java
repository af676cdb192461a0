package ly.img.android.pesdk.backend.views;

import android.graphics.Canvas;

/**
 * Implementers report through isDirty whether draw has new content to push; a false result means
 * drawing can be skipped.
 */
public interface CanvasRenderable {
    /**
     * Return true if render has some dirty content to render
     *
     * @return true if dirty
     */
    boolean isDirty();

    /**
     * Renders specific content on a canvas. Use {@link CanvasRenderable#isDirty()} to ask the class
     * if it should be pushes to screen.
     *
     * @param canvas to render on
     */
    void draw(final Canvas canvas);
}
