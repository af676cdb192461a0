/*
 * Two-piece float conversion. b() multiplies by 16 below 0.001953, and otherwise applies mn.c_2.e
 * with 0.5555555555555556 (1 / 1.8). a() divides by 16 or applies mn.c_2.e with 1.8.
 */
package nn;

final class q_2 implements h_2.d_2 {
   public static final q_2 a = new q_2();

   private q_2() {
   }

   @Override
   public float b(float value) {
      double result;
      if ((double)value < 0.001953) {
         result = (double)value * 16.0;
      } else {
         result = mn.c_2.e(value, 0.5555555555555556);
      }

      return (float)result;
   }

   @Override
   public float a(float value) {
      double result;
      // 0.031248 is 0.001953 * 16, the linear piece's output at b()'s split.
      if ((double)value < 0.031248) {
         result = (double)value / 16.0;
      } else {
         result = mn.c_2.e(value, 1.8);
      }

      return (float)result;
   }
}
