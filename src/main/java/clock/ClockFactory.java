/*
 * Builds a new wall-time or elapsed-realtime Clock on every call.
 */
package clock;

public abstract class ClockFactory {
   static Clock createWallClock() {
      return new WallClock();
   }

   static Clock createElapsedRealtimeClock() {
      return new ElapsedRealtimeClock();
   }
}
