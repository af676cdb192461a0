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
    // Example: radius 10 with interpolation 0.5 gives a 5 pixel arc.
    final float sizeInt = radius * interpolation;

    shapePath.reset(0, sizeInt, 180, 180 - angle);
    double y = Math.sin(Math.toRadians(angle)) * sizeInt;
    // sin(90 - angle) equals cos(angle); at angle 90 the end point is (size, 0).
    double x = Math.sin(Math.toRadians(90 - angle)) * sizeInt;
    shapePath.lineTo((float) y, (float) x);
  }
}
