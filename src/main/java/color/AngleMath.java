/*
 * Angle wrapping into [0, 360), sign-keeping powers and a NaN-to-1 fallback.
 */
package color;

public abstract class AngleMath {
   public static final float normalizeAngleFloat(float angle) {
      // Java's % keeps the dividend's sign, so -30 % 360 is -30; adding 360 and taking % again
      // gives 330.
      return (angle % 360.0F + 360.0F) % 360.0F;
   }

   public static final double normalizeAngleDouble(double angle) {
      return (angle % 360.0 + 360.0) % 360.0;
   }

   public static final double signedPow(double base, double exp) {
      return Math.copySign(Math.pow(Math.abs(base), exp), base);
   }

   public static final double signedPowFloat(float base, double exp) {
      return signedPow(base, exp);
   }

   public static final float nanToOne(float value) {
      return Float.isNaN(value) ? 1.0F : value;
   }
}
