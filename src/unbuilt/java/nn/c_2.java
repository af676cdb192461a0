/*
 * Maps floats both ways with a linear piece near zero and a power piece above. b() multiplies by
 * 4.5 below 0.0181; otherwise it applies mn.c_2.e with 0.45, multiplies by 1.0993 and subtracts
 * about 0.0993. a() reverses each piece, splitting at b.
 */
package nn;

final class c_2 implements h_2.d_2 {
   public static final c_2 a = new c_2();
   private static final double b;

   private c_2() {
   }

   @Override
   public float b(float value) {
      double result;
      if ((double)value < 0.0181) {
         result = (double)value * 4.5;
      } else {
         result = mn.c_2.e(value, 0.45) * 1.0993 - 0.09929999999999994;
      }

      return (float)result;
   }

   @Override
   public float a(float value) {
      Number result;
      if ((double)value < b) {
         result = value / 4.5F;
      } else {
         // 2.2222222222222223 is 1 / 0.45, the reciprocal of the exponent b() uses.
         result = mn.c_2.d(((double)value + 0.09929999999999994) / 1.0993, 2.2222222222222223);
      }

      return result.floatValue();
   }

   static {
      // b is the power piece's value at 0.0181, computed with Math.pow, about 0.0815. The line
      // gives 0.0181 * 4.5 = 0.08145 at that point, so the two pieces almost meet there.
      b = Math.pow(0.0181, 0.45) * 1.0993 - 0.09929999999999994;
   }
}
