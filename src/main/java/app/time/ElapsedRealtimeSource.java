/*
 * Reads the time from Android's elapsed-realtime clock in nanoseconds, which keeps counting during
 * deep sleep, and passes it through TimestampNs unchanged.
 */
package app.time;

import android.os.SystemClock;

public final class ElapsedRealtimeSource implements TimeSource {
    @Override
    public long nanos() {
        return TimestampNs.constructorImpl(SystemClock.elapsedRealtimeNanos());
    }
}
