package threading;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import java.util.Objects;

/**
 * An implementation of {@link ThreadFactory} that delegates to the default thread factory but
 * changes the resulting thread name to the provided name.
 */
public class NamedThreadFactory implements ThreadFactory {
    private final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
    private final String threadName;

    public NamedThreadFactory(String name) {
        Objects.requireNonNull(name, "Name must not be null");
        threadName = name;
    }

    @Override
    public final Thread newThread(Runnable command) {
        // The wrapper sets default priority before the command runs.
        Runnable priorityRunnable = new PriorityRunnable(command, 0);
        Thread thread = defaultFactory.newThread(priorityRunnable);
        // Every thread gets this same name, replacing the default factory's numbered name.
        thread.setName(threadName);
        return thread;
    }
}
