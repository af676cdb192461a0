package ly.img.android.pesdk.utils;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * A thread-safe clock for video playback.
 *
 * While {@link #isPaused()} returns true, the time follows the system clock, starting at the base set by
 * {@link #pauseAt(long)} or {@link #seek(long)} and wrapped by the range set with {@link #setRange(long, long)}.
 *
 * Otherwise the time stays at the position set with {@link #setPosition(long)}.
 * The current time is returned by the {@link #getTime()} method.
 */
public final class PlaybackClock {
    /**
     * Length of the playback range in nanoseconds; when zero or negative, getTime neither wraps
     * nor clamps.
     */
    private long period;
    private long position;
    private boolean paused;
    private long offset;
    private long startNanos;
    private long elapsed;

    /**
     * Fair mode: waiting writers and readers are granted the lock in arrival order.
     */
    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock(true);


    /**
     * Restarts the system clock reference at the given elapsed time.
     */
    private final void rebase(long base) {
        // The timestamp is taken before locking, so time spent waiting for the lock still counts
        // as elapsed.
        long startNanos = System.nanoTime();
        ReentrantReadWriteLock.ReadLock readLock = this.lock.readLock();
        ReentrantReadWriteLock rwLock = this.lock;
        int relocked = 0;
        int writeHoldCount = rwLock.getWriteHoldCount();
        // A thread that already holds the write lock can take it again, so it releases no read
        // holds.
        int readCount = writeHoldCount == 0 ? rwLock.getReadHoldCount() : 0;

        // Read holds of this thread would block the write lock, so they are released and taken again afterwards.
        for (int i = 0; i < readCount; ++i) {
            readLock.unlock();
        }

        ReentrantReadWriteLock.WriteLock writeLock = rwLock.writeLock();
        writeLock.lock();
        try {
            this.startNanos = startNanos;
            this.elapsed = base;
        } finally {
            // Read holds are taken back while the write lock is still held, so the caller gets
            // them back without a gap.
            for (; relocked < readCount; ++relocked) {
                readLock.lock();
            }
            writeLock.unlock();
        }
    }

    public final boolean isPaused() {
        return this.paused;
    }

    /**
     * @return the current playback position in nanoseconds.
     */
    public final long getTime() {
        ReentrantReadWriteLock.ReadLock readLock = this.lock.readLock();
        readLock.lock();
        try {
            long time;
            if (paused) {
                // While this flag is set, time advances with the system clock and is wrapped by the set period
                if (period > 0) {
                    // Example: period 10000, elapsed 2000, 9000 ns since rebase, offset 500 gives
                    // (9000 + 2000) % 10000 + 500 = 1500.
                    time = (System.nanoTime() - this.startNanos + this.elapsed) % this.period + this.offset;
                } else {
                    time = System.nanoTime() - this.startNanos + this.elapsed + this.offset;
                }
            } else {
                if (period > 0) {
                    // Otherwise the time stays at the stored position,
                    // clamped to the interval [offset, offset + period]
                    time = MathUtils.clampLong(position, offset, offset + period);
                } else {
                    time = kotlin.ranges.RangesKt.coerceAtLeast(this.position, this.offset);
                }
            }
            return time;
        } finally {
            readLock.unlock();
        }
    }

    /**
     * Sets the playback position.
     */
    public final void setPosition(long newPosition) {
        ReentrantReadWriteLock.ReadLock readLock = this.lock.readLock();
        ReentrantReadWriteLock rwLock = this.lock;
        int relocked = 0;
        int writeHoldCount = rwLock.getWriteHoldCount();
        int readCount = writeHoldCount == 0 ? rwLock.getReadHoldCount() : 0;


        for (int i = 0; i < readCount; ++i) {
            readLock.unlock();
        }
        ReentrantReadWriteLock.WriteLock writeLock = rwLock.writeLock();
        writeLock.lock();
        try {

            this.position = newPosition;

            // Storing a position clears the flag, so getTime returns the stored position from now
            // on.
            this.paused = false;

        } finally {
            for (; relocked < readCount; ++relocked) {
                readLock.lock();
            }
            writeLock.unlock();
        }
    }

    /**
     * Kotlin default-argument bridge: if bit 0 of the mask is set, the current time is used as position.
     */
    public static void setPosition(PlaybackClock clock, long newPosition, int mask, Object marker) {
        long position = newPosition;
        // Bit 0 means the caller left the position out, so the current time is kept.
        if ((mask & 1) != 0) {
            position = clock.getTime();
        }
        clock.setPosition(position);
    }

    public final void setRange(long startTime, long endTime) {
        ReentrantReadWriteLock.ReadLock readLock = this.lock.readLock();
        ReentrantReadWriteLock rwLock = this.lock;
        int relocked = 0;
        int writeHoldCount = rwLock.getWriteHoldCount();
        int readCount = writeHoldCount == 0 ? rwLock.getReadHoldCount() : 0;


        for (int i = 0; i < readCount; ++i) {
            readLock.unlock();
        }

        ReentrantReadWriteLock.WriteLock writeLock = rwLock.writeLock();
        writeLock.lock();
        try {
            this.offset = startTime;
            // Example: range 1000..5000 gives offset 1000 and period 4000; an end at or before the
            // start gives a period of zero or less.
            this.period = endTime - startTime;

        } finally {
            for (; relocked < readCount; ++relocked) {
                readLock.lock();
            }
            writeLock.unlock();
        }

    }

    public final void pause() {
        if (!this.paused) {
            long initialPosition;
            ReentrantReadWriteLock.ReadLock readLock = this.lock.readLock();
            readLock.lock();
            try {
                // The base is relative to offset because getTime adds offset back. Example:
                // position 3000 with offset 1000 gives base 2000.
                initialPosition = position - offset;
            } finally {
                readLock.unlock();
            }
            this.pauseAt(initialPosition);
        }
    }

    public final void pauseAt(long time) {

        // The base is stored before the flag is set.
        this.rebase(time);

        this.paused = true;

    }

    public final void seek(long newPosition) {
        ReentrantReadWriteLock.ReadLock readLock = this.lock.readLock();
        ReentrantReadWriteLock rwLock = this.lock;
        int relocked = 0;
        int writeHoldCount = rwLock.getWriteHoldCount();
        int readCount = writeHoldCount == 0 ? rwLock.getReadHoldCount() : 0;


        for (int i = 0; i < readCount; ++i) {
            readLock.unlock();
        }
        ReentrantReadWriteLock.WriteLock writeLock = rwLock.writeLock();
        writeLock.lock();
        try {
            this.position = newPosition;
            // Runs while this thread holds the write lock, so rebase takes it again without
            // releasing read holds. The paused flag is left as it is.
            this.rebase(newPosition - this.offset);
        } finally {
            for (; relocked < readCount; ++relocked) {
                readLock.lock();
            }
            writeLock.unlock();
        }
    }
}
