/*
 * Returns milliseconds since boot via SystemClock.elapsedRealtime, unaffected by wall-clock
 * changes.
 */
package clock;

import android.os.SystemClock;

public class ElapsedRealtimeClock implements Clock {
   @Override
   public long currentTimeMillis() {
      return SystemClock.elapsedRealtime();
   }
}
