/*
 * Two-piece float conversion. b() scales by 12.92 up to 0.0031308; above that it applies mn.c_2.e
 * with 1 / 2.4, multiplies by 1.055 and subtracts 0.055. a() reverses each piece, splitting at
 * 0.04045.
 */
package nn;

final class s_2 implements h_2.d_2 {
   public static final s_2 a = new s_2();

   private s_2() {
   }

   @Override
   public float b(float value) {
      double result;
      if ((double)value <= 0.0031308) {
         result = (double)value * 12.92;
      } else {
         result = mn.c_2.e(value, 0.4166666666666667) * 1.055 - 0.055;
      }

      return (float)result;
   }

   @Override
   public float a(float value) {
      double result;
      // 0.04045 is about 0.0031308 * 12.92, which is 0.0404499. Both splits use <=, so a boundary
      // value takes the linear piece.
      if ((double)value <= 0.04045) {
         result = (double)value / 12.92;
      } else {
         result = mn.c_2.d(((double)value + 0.055) / 1.055, 2.4);
      }

      return (float)result;
   }
}
