package app.queue;

import java.util.concurrent.Callable;

/** A {@link Callable} whose call does not declare checked exceptions. */
public interface TaskCallable extends Callable {
    /**
     * Leaving out the throws clause lets callers invoke call without any try/catch.
     */
    @Override
    Object call();
}
