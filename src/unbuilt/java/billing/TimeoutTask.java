package billing;

import com.google.android.gms.internal.play_billing.j0_2;

import java.util.concurrent.Future;

public final class TimeoutTask implements Runnable {
    public final Future task;
    public final Runnable onTimeout;

    public TimeoutTask(Future task, Runnable onTimeout) {
        this.task = task;
        this.onTimeout = onTimeout;
    }

    /**
     * Cancels a still-running task with interruption, then runs the timeout callback if one was
     * given. Finished or cancelled tasks are left alone.
     */
    @Override
    public final void run() {
        if (task.isDone() || task.isCancelled()) {
            return;
        }
        task.cancel(true);
        j0_2.i("BillingClient", "Async task is taking too long, cancel it!");
        if (onTimeout != null) {
            onTimeout.run();
        }
    }
}
