/*
 * Maps floats both ways through a shifted, scaled curve. b() turns its intermediate y into (y +
 * 9.72) / 17.52, and a() undoes that shift and scale and raises 2 to the result. a() clamps its
 * top end to 65504.0, and the single instance a is used by both directions.
 */
package nn;

// Logarithmic transfer function with a linear segment below the threshold
final class a_2 implements h_2.d_2 {
   public static final a_2 a = new a_2();
   private static final double b;

   private a_2() {
   }

   @Override
   public float b(float value) {
      double y;
      // 3.0517578125E-5 is 2^-15. Below it, the input is combined with 0 by b10.n_2.e, halved and
      // offset by 2^-16 before going to x00.b_2.c.
      if (value < 3.0517578125E-5) {
         y = x00.b_2.c(b10.n_2.e(value, 0.0F) / 2.0 + 1.52587890625E-5);
      } else {
         y = x00.b_2.d(value);
      }

      return (float)((y + 9.72) / 17.52);
   }

   @Override
   public float a(float value) {
      double d = value;
      double result;
      // -0.3013698630136986 * 17.52 - 9.72 = -15, the exponent of b()'s split. At or below it, a()
      // subtracts 2^-16 and doubles, reversing b()'s offset and halving. A NaN fails both tests
      // and returns 65504.0.
      if (!(d <= -0.3013698630136986)) {
         if (!(d < b)) {
            result = 65504.0;
         } else {
            // For example, 0.5 gives 0.5 * 17.52 - 9.72 = -0.96, and 2^-0.96 is about 0.514.
            result = Math.pow(2.0, d * 17.52 - 9.72);
         }
      } else {
         result = (mn.c_2.d(2.0, d * 17.52 - 9.72) - 1.52587890625E-5) * 2.0;
      }

      return (float)result;
   }

   static {
      // b is 65504.0 passed through x00.b_2.c and the same shift and scale, so a() returns exactly
      // 65504.0 for any input at or above it.
      b = (x00.b_2.c(65504.0) + 9.72) / 17.52;
   }
}
