/*
 * Collects events and hands them to one callback on the main thread once no new event has been
 * scheduled for the requested delay. scheduleAfter moves a shared deadline forward and starts a
 * countdown thread only if none is running. That thread sleeps until the deadline, reading it
 * again after each wake, then posts delivery to the main looper. For example, scheduling A with
 * 100 ms at t=0 and B with 100 ms at t=50 moves the deadline to 150, so both are delivered
 * together at about t=150.
 */
package ly.img.android.pesdk.utils;

import android.os.Handler;
import android.os.Looper;

public class DelayedDispatcher {

    private ObjectCallback eventListener;
    private final WeakCallSet<Object> pendingEvents = new WeakCallSet<Object>() {

    };

    private final Handler handler;
    private volatile CountdownThread worker;
    // In ms
    private volatile long deadline;

    public DelayedDispatcher() {
        handler = new Handler(Looper.getMainLooper());
    }

    private synchronized void fire() {
        handler.post(() -> {
            worker = null;
            // A scheduleAfter that ran after the countdown thread finished may have moved the
            // deadline, so a new countdown starts instead of delivering early.
            if (remainingTime() >= 1) {
                ensureWorker();
                return;
            }
            for (Object event : pendingEvents) {
                pendingEvents.remove(event);
                eventListener.onTrigger(event);
            }
        });
    }

    private synchronized void ensureWorker() {
        if(worker == null) {
            worker = new CountdownThread();
            worker.start();
        }
    }

    private long remainingTime() {
        return deadline - System.currentTimeMillis();
    }

    public interface ObjectCallback {

        void onTrigger(Object event);

    }

    public DelayedDispatcher setCallback(ObjectCallback eventListener) {
        this.eventListener = eventListener;
        return this;
    }


    public DelayedDispatcher scheduleAfter(int ms, Object event) {
        this.deadline = System.currentTimeMillis() + ms;
        pendingEvents.addValue(event);
        ensureWorker();
        return this;
    }

    private class CountdownThread
            extends Thread
            implements Runnable {
        @Override
        public void run() {
            super.run();
            while (true) {
                long remainingTime = remainingTime();
                if (remainingTime < 1) {
                    break;
                }
                try {
                    Thread.sleep(remainingTime);
                } catch (InterruptedException ignored) {
                }
            }
            fire();
        }

    }

}
