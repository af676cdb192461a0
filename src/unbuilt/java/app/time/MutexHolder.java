package app.time;

import sync.Mutex;
import sync.MutexFactory;

/**
 * Owns one mutex made at construction; every getMutex call returns that instance.
 */
public final class MutexHolder {
    private final Mutex mutex = MutexFactory.create(false, 1, null);

    public final Mutex getMutex() {
        return this.mutex;
    }
}
