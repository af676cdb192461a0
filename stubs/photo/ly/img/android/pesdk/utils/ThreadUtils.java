/*
 * Stand-in for the img.ly photo editor engine (not served): its thread helpers, as far as the
 * editor's state classes use them.
 */
package ly.img.android.pesdk.utils;

public final class ThreadUtils {

  private ThreadUtils() {}

  /** A job meant for the main thread. */
  public abstract static class MainThreadRunnable implements Runnable {
  }
}
