package app.queue;

/** Queue whose poll does not throw. */
public interface PollQueue extends Queue2 {
    /**
     * Drops Queue2's throws Throwable, so callers can poll with no handler.
     */
    @Override
    Object poll();
}
