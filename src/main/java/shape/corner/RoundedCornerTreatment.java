/*
 * Rounds a corner with a circular arc whose radius is the given radius times the interpolation
 * factor.
 */
package shape.corner;

import com.google.android.material.shape.ShapePath;

/**
 * A {@link CornerTreatment} that rounds the corner.
 */
public class RoundedCornerTreatment extends CornerTreatment {

  float angle = -1;

  public RoundedCornerTreatment() {}

  @Override
  public void applyCornerPath(
      ShapePath shapePath, float angle, float interpolation, float radius) {
    // Example: radius 8 with interpolation 0.5 gives 4, so the arc is drawn inside an 8 by 8
    // square starting at the origin.
    final float sizeInt = radius * interpolation;

    shapePath.reset(0, sizeInt, 180, 180 - angle);
    shapePath.addArc(0, 0, 2 * sizeInt, 2 * sizeInt, 180, angle);
  }
}
