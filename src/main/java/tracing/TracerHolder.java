/*
 * Shares one Tracer through a volatile field that starts as the no-op tracer.
 */
package tracing;

public abstract class TracerHolder {
   private static final Tracer NO_OP = new NoOpTracer();
   private static volatile Tracer current;

   public static Tracer getCurrent() {
      return current;
   }

   static {
      current = NO_OP;
   }
}
