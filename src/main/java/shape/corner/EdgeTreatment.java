package shape.corner;

import com.google.android.material.shape.ShapePath;

/**
 * Defines the path for one edge of a shape. By default the edge is a straight line.
 *
 * @see CornerTreatment
 */
public class EdgeTreatment {

  /**
   * Returns whether this treatment draws something other than a straight edge.
   */
  boolean isEdge() {
    // Subclasses that draw something other than a straight line return true.
    return false;
  }

  /**
   * Applies the path for this edge on the provided shape path.
   *
   * @param length The length of this edge in pixels.
   * @param center The center of the edge.
   * @param interpolation Interpolation value for the edge.
   * @param shapePath The shape path to apply the edge to.
   */
  public void applyEdgePath(
      float length, float center, float interpolation, ShapePath shapePath) {
    // A straight edge ignores center and interpolation and draws to the end of the edge.
    shapePath.lineTo(length, 0.0f);
  }
}
