/*
 * Returns epoch milliseconds, which jump whenever the device clock is changed.
 */
package clock;

public class WallClock implements Clock {
   @Override
   public long currentTimeMillis() {
      return System.currentTimeMillis();
   }
}
