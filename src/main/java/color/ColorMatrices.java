/*
 * Holds a fixed 3x3 float matrix and its inverse, which Compose's inverse3x3 computes once in the
 * static initializer. Both getters hand back the shared arrays, so writing into one changes it for
 * every caller.
 */
package color;

import androidx.compose.ui.graphics.colorspace.ColorSpaceKt;

public abstract class ColorMatrices {
   private static final float[] forwardMatrix;
   private static final float[] inverseMatrix;

   public static final float[] getForwardMatrix() {
      return forwardMatrix;
   }

   public static final float[] getInverseMatrix() {
      return inverseMatrix;
   }

   static {
      forwardMatrix = new float[] {(float)0.7328, (float)0.4296, (float)-0.1624, (float)-0.7036, (float)1.6975, (float)0.0061, (float)0.003, (float)0.0136, (float)0.9834};
      inverseMatrix = ColorSpaceKt.inverse3x3(forwardMatrix);
   }
}
