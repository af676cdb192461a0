package threading;

/**
 * Wraps a runnable so its thread runs it at priority 0.
 */
final class PriorityRunnable implements Runnable {
    private final Runnable delegate;

    public PriorityRunnable(Runnable other, int pri) {
        delegate = other;
    }

    @Override
    public final void run() {
        // Always runs at the default thread priority.
        android.os.Process.setThreadPriority(0);
        delegate.run();
    }
}
