package shape.corner;

import android.graphics.RectF;

import java.util.Arrays;

/**
 * A {@link CornerSize} that adds an offset to another corner size, never going below zero.
 */
public final class CombinedCornerSize implements CornerSize {

  private final CornerSize cornerSize;
  private final float offset;

  public CombinedCornerSize(float offset, CornerSize cornerSize) {
    // Nested combined sizes are flattened into a single offset
    while (cornerSize instanceof CombinedCornerSize) {
      // Example: offset 2 around a combined size with offset 3 stores offset 5 and that size's
      // inner base.
      offset += ((CombinedCornerSize) cornerSize).offset;
      cornerSize = ((CombinedCornerSize) cornerSize).cornerSize;
    }
    this.cornerSize = cornerSize;
    // After flattening, cornerSize is never itself a CombinedCornerSize, so equals compares the
    // base size and the total offset.
    this.offset = offset;
  }

  @Override
  public float getCornerSize(RectF bounds) {
    // Example: an inner size of 4 with offset -6 gives max(0, -2) = 0.
    return Math.max(0, cornerSize.getCornerSize(bounds) + offset);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof CombinedCornerSize)) {
      return false;
    }
    CombinedCornerSize that = (CombinedCornerSize) o;
    return cornerSize.equals(that.cornerSize) && offset == that.offset;
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[] {cornerSize, offset});
  }
}
