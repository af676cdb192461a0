/*
 * Dagger factory for the elapsed-realtime Clock: get calls provide, which builds a fresh clock on
 * each call and passes it through Dagger's non-null check. Holder creates the shared factory
 * lazily.
 */
package clock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ElapsedClockProvider implements Factory {
   public static ElapsedClockProvider getInstance() {
      return ElapsedClockProvider.Holder.INSTANCE;
   }

   public static Clock provide() {
      return (Clock)Preconditions.checkNotNullFromProvides(ClockFactory.createElapsedRealtimeClock());
   }

   @Override
   public Clock get() {
      return provide();
   }

   private abstract static class Holder {
      private static final ElapsedClockProvider INSTANCE = new ElapsedClockProvider();
   }
}
