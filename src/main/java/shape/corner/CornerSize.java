package shape.corner;

import android.graphics.RectF;

/**
 * The size of a shape's corner.
 */
public interface CornerSize {

  /**
   * Returns the corner size in pixels for the given {@code bounds}.
   */
  float getCornerSize(RectF bounds);
}
