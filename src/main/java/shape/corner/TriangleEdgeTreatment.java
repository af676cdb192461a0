/*
 * Draws a small triangular point at the center of the edge from three path points, built from a
 * size just under the one passed in.
 */
package shape.corner;

import com.google.android.material.shape.ShapePath;

/**
 * An {@link EdgeTreatment} that draws a triangle at the center of the edge.
 *
 * @see CornerTreatment
 */

public final class TriangleEdgeTreatment extends EdgeTreatment {

  private final float triangleSize;

  public TriangleEdgeTreatment(float size) {
    this.triangleSize = size - 0.001f;
  }

  @Override
  boolean isEdge() {
    return true;
  }

  @Override
  public void applyEdgePath(
      float length, float center, float interpolation, ShapePath shapePath) {
    // Example: a size of about 10 gives a half-base near 7.07 and an equal distance, sqrt(100 -
    // 50). The apex sits at y of about -4.14 and both base points at about 2.93.
    final float pointSize = (float) (triangleSize * Math.sqrt(2) / 2);
    final float distance = (float) Math.sqrt(Math.pow(triangleSize, 2) - Math.pow(pointSize, 2));
    shapePath.reset(center - pointSize, -((float) (triangleSize * Math.sqrt(2) - triangleSize)) + distance);
    shapePath.lineTo(center, -((float) (triangleSize * Math.sqrt(2) - triangleSize)));
    shapePath.lineTo(center + pointSize, -((float) (triangleSize * Math.sqrt(2) - triangleSize)) + distance);
  }
}
