/*
 * Stand-in for the img.ly photo editor engine (not served): its thread helpers. Main-thread work
 * goes through the main looper, tasks run on their own thread or on one worker thread.
 */
package ly.img.android.pesdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadUtils {

  private static final Handler mainHandler = new Handler(Looper.getMainLooper());
  private static final Worker worker = new Worker();

  private ThreadUtils() {}

  /** Runs [runnable] on the main thread, at once when called there. */
  public static void runOnMainThread(Runnable runnable) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
      runnable.run();
    } else {
      mainHandler.post(runnable);
    }
  }

  /** Queues [runnable] on the main thread. */
  public static void postToMainThread(Runnable runnable) {
    mainHandler.post(runnable);
  }

  public static Worker getWorker() {
    return worker;
  }

  /** A job meant for the main thread. */
  public abstract static class MainThreadRunnable implements Runnable {
  }

  /** A named background job. */
  public abstract static class Task implements Runnable {
    private final String name;

    public Task(String name) {
      this.name = name;
    }

    /** Runs the job on a thread of its own. */
    public void start() {
      new Thread(this, name).start();
    }
  }

  /** The editor's one worker thread; tasks run in the order they are added. */
  public static final class Worker {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void addTask(Task task) {
      executor.execute(task);
    }
  }
}
