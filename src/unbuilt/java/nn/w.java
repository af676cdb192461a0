/*
 * Builds two v_2 objects once, at class load. a() returns the one built from ln.f_2.a.a() and b()
 * the one built from ln.f_2.a.b(), the same object on every call.
 */
package nn;

public final class w {
   public static final w a = new w();
   private static final u_2 b;
   private static final u_2 c;

   private w() {
   }

   public final u_2 a() {
      return c;
   }

   public final u_2 b() {
      return b;
   }

   static {
      b = new v_2(ln.f_2.a.b());
      c = new v_2(ln.f_2.a.a());
   }
}
