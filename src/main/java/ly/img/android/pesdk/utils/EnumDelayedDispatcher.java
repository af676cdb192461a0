/*
 * Sends one fixed enum value to every registered listener on the main thread after a quiet period.
 * Each scheduleAfter resets a shared deadline and starts a countdown thread only when none is set.
 * The thread sleeps until the deadline, checking it again after every wake because calls may push
 * it back, then posts to the main looper. Repeated calls within the delay therefore collapse into
 * a single dispatch.
 */
package ly.img.android.pesdk.utils;

import android.os.Handler;
import android.os.Looper;

public class EnumDelayedDispatcher {
    private volatile EnumCountdownThread worker;

    private final Enum event;

    private final EnumCallbackSet listeners;
    private final Handler handler;
    private volatile long deadline;

    public EnumDelayedDispatcher(Enum event) {
        this.event = event;
        listeners = new EnumCallbackSet();
        handler = new Handler(Looper.getMainLooper());
    }

    private synchronized void fire() {
        handler.post(() -> {
            // Cleared first so that ensureWorker can start a fresh thread if the deadline was
            // pushed back after the countdown ended.
            worker = null;
            if (remainingTime() >= 1) {
                ensureWorker();
                return;
            }
            listeners.dispatch(event);
        });
    }

    private synchronized void ensureWorker() {
        if (worker == null) {
            (worker = new EnumCountdownThread()).start();
        }
    }

    private long remainingTime() {
        return deadline - System.currentTimeMillis();
    }

    public interface EnumCallback {
        void onTrigger(Enum notification);
    }

    private class EnumCallbackSet extends CallbackCollection<EnumCallback> {
        void dispatch(Enum event) {
            for (EnumCallback callback : this) {
                callback.onTrigger(event);
            }
        }
    }

    public EnumDelayedDispatcher addListener(EnumCallback listener) {
        listeners.addCallback(listener);
        return this;
    }

    /**
     * Overwrites the deadline rather than keeping the earlier one, so each call delays the pending
     * dispatch to ms from now.
     */
    public EnumDelayedDispatcher scheduleAfter(int ms) {
        deadline = System.currentTimeMillis() + ms;
        ensureWorker();
        return this;
    }

    private class EnumCountdownThread extends Thread implements Runnable {
        @Override
        public void run() {
            super.run();
            while (true) {
                long remainingTime = remainingTime();
                if (remainingTime < 1) { break; }
                try {
                    Thread.sleep(remainingTime);
                } catch (InterruptedException ignored) { }
            }
            fire();
        }

    }
}
