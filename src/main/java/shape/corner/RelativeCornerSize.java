/*
 * Derives a corner size as a ratio of half the shorter side of the bounds, clamped to lie between
 * zero and that half-side.
 */
package shape.corner;

import android.graphics.RectF;

import java.util.Arrays;

import androidx.core.math.MathUtils;

/**
 * A {@link CornerSize} computed from a ratio and half of the smaller side of the bounds.
 */
public final class RelativeCornerSize implements CornerSize {

  private final float ratio;

  public RelativeCornerSize(float percent) {
    ratio = percent;
  }

  private static float maxCornerSize(RectF bounds) {
    return Math.min(bounds.width() / 2f, bounds.height() / 2f);
  }

  @Override
  public float getCornerSize(RectF bounds) {
    // Example: bounds of 100 by 40 give a maximum of 20. A ratio of 0.5 yields 10, a ratio of 2
    // clamps to 20, and a negative ratio clamps to 0.
    return MathUtils.clamp(ratio * maxCornerSize(bounds), 0f, maxCornerSize(bounds));
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof RelativeCornerSize)) {
      return false;
    }
    RelativeCornerSize that = (RelativeCornerSize) o;
    return ratio == that.ratio;
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[] {ratio});
  }
}
