/*
 * Supplies a constant pixel corner size that ignores the bounds. It compares by value, and its
 * toString appends px to the size.
 */
package shape.corner;

import android.graphics.RectF;

import java.util.Arrays;

/**
 * A {@link CornerSize} that returns the same size in pixels regardless of the bounds.
 */
public final class FixedCornerSize implements CornerSize {

  private final float size;

  public FixedCornerSize(float size) {
    this.size = size;
  }

  @Override
  public float getCornerSize(RectF bounds) {
    return size;
  }

  public float getSize() {
    return size;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof FixedCornerSize)) {
      return false;
    }
    FixedCornerSize that = (FixedCornerSize) o;
    return size == that.size;
  }

  @Override
  public int hashCode() {
    // Hashes the boxed size through Arrays.hashCode, using the same float field that equals
    // compares.
    return Arrays.hashCode(new Object[] {size});
  }

  @Override
  public String toString() {
    // Example: a size of 4 prints as 4.0px.
    return getSize() + "px";
  }
}
