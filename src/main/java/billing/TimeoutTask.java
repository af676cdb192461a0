/*
 * Runnable that cancels a Future that is still running, with interruption. It then logs a warning
 * and runs the optional onTimeout callback.
 */
package billing;

import android.util.Log;

import java.util.concurrent.Future;

public final class TimeoutTask implements Runnable {
    public final Future task;
    public final Runnable onTimeout;

    public TimeoutTask(Future task, Runnable onTimeout) {
        this.task = task;
        this.onTimeout = onTimeout;
    }

    @Override
    public final void run() {
        // A finished or cancelled task is left alone, so a timeout that fires late does nothing.
        if (task.isDone() || task.isCancelled()) {
            return;
        }
        task.cancel(true);
        Log.w("BillingClient", "Async task is taking too long, cancel it!");
        if (onTimeout != null) {
            onTimeout.run();
        }
    }
}
