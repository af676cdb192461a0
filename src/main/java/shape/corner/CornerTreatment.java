package shape.corner;

import android.graphics.RectF;

import com.google.android.material.shape.ShapePath;

/**
 * Base class that defines the path of one corner of a shape.
 *
 * @see EdgeTreatment
 */
public abstract class CornerTreatment {
  /**
   * Applies the path for this corner on the provided shape path.
   *
   * @param shapePath The shape path to apply the corner to.
   * @param angle The corner angle in degrees.
   * @param interpolation Factor applied to the radius.
   * @param radius The size of the corner in pixels.
   */
  public abstract void applyCornerPath(
      ShapePath shapePath, float angle, float interpolation, float radius);

  /**
   * Resolves {@code size} against {@code bounds} and applies the corner path with it.
   */
  public void getCornerPath(
      ShapePath componentPair,
      float angle,
      float interpolation,
      RectF bounds,
      CornerSize size) {
    // The size is resolved against the bounds on every call, so relative sizes follow the current
    // bounds.
    applyCornerPath(componentPair, angle, interpolation, size.getCornerSize(bounds));
  }
}
