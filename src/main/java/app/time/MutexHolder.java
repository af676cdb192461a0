/*
 * Holds one kotlinx coroutines Mutex, created unlocked, which callers share through getMutex.
 */
package app.time;

import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;

public final class MutexHolder {
    private final Mutex mutex = MutexKt.Mutex(false);

    public final Mutex getMutex() {
        return this.mutex;
    }
}
