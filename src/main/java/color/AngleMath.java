package color;

public abstract class AngleMath {
   /**
    * Result lies in [0, 360): -30 gives 330, and 725 gives 5.
    */
   public static final float normalizeAngleFloat(float $this$normalizeAngleFloat) {
      return ($this$normalizeAngleFloat % 360.0F + 360.0F) % 360.0F;
   }

   public static final double normalizeAngleDouble(double $this$normalizeAngleDouble) {
      return ($this$normalizeAngleDouble % 360.0 + 360.0) % 360.0;
   }

   /**
    * Keeps the sign, so -8 with exp 1/3 gives -2 where Math.pow gives NaN.
    */
   public static final double signedPow(double $this$signedPow, double exp) {
      return Math.copySign(Math.pow(Math.abs($this$signedPow), exp), $this$signedPow);
   }

   public static final double signedPowFloat(float $this$signedPowFloat, double exp) {
      return signedPow((double)$this$signedPowFloat, exp);
   }

   /**
    * NaN becomes 1. Every other value passes through unchanged.
    */
   public static final float nanToOne(float $this$nanToOne) {
      float var2;
      if (Float.isNaN($this$nanToOne)) {
         var2 = 1.0F;
      } else {
         var2 = $this$nanToOne;
      }

      return var2;
   }
}
