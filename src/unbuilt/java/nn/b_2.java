/*
 * Maps floats both ways through a curve whose low end is a straight line. b() uses value *
 * 10.5402377416545 + 0.0729055341958355 below 0.0078125 (2^-7), and otherwise the same shift and
 * scale as the upper piece. a() reverses the line, raises 2 to d * 17.52 - 9.72 in the middle, and
 * clamps to 65504.0 from b upward.
 */
package nn;

// Logarithmic transfer function with a linear toe segment
final class b_2 implements h_2.d_2 {
   public static final b_2 a = new b_2();
   private static final double b;

   private b_2() {
   }

   @Override
   public float b(float value) {
      double y;
      if ((double)value < 0.0078125) {
         y = (double)value * 10.5402377416545 + 0.0729055341958355;
      } else {
         y = (x00.b_2.d(value) + 9.72) / 17.52;
      }

      return (float)y;
   }

   @Override
   public float a(float value) {
      double d = value;
      double result;
      // 0.155251141552511 is the line's output at 0.0078125, so a() splits where b() does. A NaN
      // fails both tests and comes back as 65504.0.
      if (!(d <= 0.155251141552511)) {
         if (!(d < b)) {
            result = 65504.0;
         } else {
            result = Math.pow(2.0, d * 17.52 - 9.72);
         }
      } else {
         // For example, 0.1 gives (0.1 - 0.0729055) / 10.5402377, about 0.00257.
         result = (d - 0.0729055341958355) / 10.5402377416545;
      }

      return (float)result;
   }

   static {
      b = (x00.b_2.c(65504.0) + 9.72) / 17.52;
   }
}
