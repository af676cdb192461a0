/*
 * Small float helpers: an all-equal check, 2D Euclidean distance via hypot, and linear
 * interpolation.
 */
package math;

public abstract class FloatMath {
   public static boolean allElementsEqual(float[] floats) {
      // Empty and one-element arrays count as equal. In longer arrays any NaN makes the result
      // false, since NaN != NaN.
      if (floats.length <= 1) {
         return true;
      } else {
         float initialValue = floats[0];

         for(int i = 1; i < floats.length; ++i) {
            if (floats[i] != initialValue) {
               return false;
            }
         }

         return true;
      }
   }

   public static float distance(float x0, float y0, float x1, float y1) {
      return (float)Math.hypot((double)(x1 - x0), (double)(y1 - y0));
   }

   public static float lerp(float start, float end, float amount) {
      return start * (1.0F - amount) + end * amount;
   }
}
