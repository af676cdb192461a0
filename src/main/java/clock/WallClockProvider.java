/*
 * Dagger factory for the wall-time Clock, built like ElapsedClockProvider: each get or provide
 * call returns a new checked clock, and Holder lazily creates the single factory.
 */
package clock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WallClockProvider implements Factory {
   public static WallClockProvider getInstance() {
      return WallClockProvider.Holder.INSTANCE;
   }

   public static Clock provide() {
      return (Clock)Preconditions.checkNotNullFromProvides(ClockFactory.createWallClock());
   }

   @Override
   public Clock get() {
      return provide();
   }

   private abstract static class Holder {
      private static final WallClockProvider INSTANCE = new WallClockProvider();
   }
}
