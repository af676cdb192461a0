package threading;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import np.p_2;

/**
 * An implementation of {@link Executor} that posts Runnables on a {@link Handler}.
 */
public class HandlerExecutor implements Executor {
    private final Handler handler;

    public HandlerExecutor(Looper looper) {
        // Commands run on the thread of the given looper, in the order posted.
        handler = new p_2(looper);
    }

    @Override
    public final void execute(Runnable command) {
        handler.post(command);
    }
}
