/*
 * Has the same two-piece form as c_2, with constants 0.018, 1.099 and 0.099. b() maps forward, and
 * a() maps back, splitting at its precomputed b.
 */
package nn;

final class d_2 implements h_2.d_2 {
   public static final d_2 a = new d_2();
   private static final double b;

   private d_2() {
   }

   @Override
   public float b(float value) {
      double result;
      if ((double)value < 0.018) {
         result = (double)value * 4.5;
      } else {
         result = mn.c_2.e(value, 0.45) * 1.099 - 0.099;
      }

      return (float)result;
   }

   @Override
   public float a(float value) {
      Number result;
      if ((double)value < b) {
         result = value / 4.5F;
      } else {
         // 2.2222222222222223 is 1 / 0.45, the reciprocal of the exponent that b() passes to
         // mn.c_2.e.
         result = mn.c_2.d(((double)value + 0.099) / 1.099, 2.2222222222222223);
      }

      return result.floatValue();
   }

   static {
      // b is 0.018 and 0.45 passed to mn.c_2.d, multiplied by 1.099, minus 0.099. The linear piece
      // reaches 0.018 * 4.5 = 0.081 at that input.
      b = mn.c_2.d(0.018, 0.45) * 1.099 - 0.099;
   }
}
