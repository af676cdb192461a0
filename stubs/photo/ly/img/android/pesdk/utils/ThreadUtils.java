/*
 * Stand-in for the img.ly photo editor engine (not served): its thread helpers, as far as the
 * editor's state classes and activities use them: the main thread, one worker thread for the
 * editor's background jobs, and the engine's GL render thread, which is not here (there is no
 * rendering engine), so acquiring and releasing it does nothing.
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

  /** A job meant for the main thread. */
  public abstract static class MainThreadRunnable implements Runnable {
  }

  /** A job meant for the main thread. */
  public abstract static class MainThreadTask implements Runnable {
  }

  /** A named job meant for the worker thread. */
  public abstract static class WorkerThreadTask implements Runnable {
    public final String name;

    public WorkerThreadTask(String name) {
      this.name = name;
    }
  }

  /** A named job for the worker thread that starts itself. */
  public abstract static class Task implements Runnable {
    public final String name;

    public Task(String name) {
      this.name = name;
    }

    public void start() {
      getWorker().addTask(this);
    }
  }

  /** The editor's worker: runs its jobs one after the other off the main thread. */
  public static final class Worker {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void addTask(Runnable task) {
      executor.execute(task);
    }
  }

  public static Worker getWorker() {
    return worker;
  }

  /** Runs [task] now when called on the main thread, else posts it there. */
  public static void runOnMainThread(Runnable task) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
      task.run();
    } else {
      mainHandler.post(task);
    }
  }

  /** Posts [task] to the main thread, to run after what is queued there. */
  public static void postToMainThread(Runnable task) {
    mainHandler.post(task);
  }

  /** The engine's GL render thread is not here: nothing to acquire. */
  public static void acquireGlRender() {
  }

  /** The engine's GL render thread is not here: nothing to release. */
  public static void saveReleaseGlRender() {
  }
}
