/*
 * Returns a process-wide counter that steps 1, 2, … 7, 0 and then repeats, modulo 8.
 */
package ly.img.android.pesdk.ui.widgets;

public abstract class CyclicCounter {
  private static int counter;

  public static final int nextValue() {
    return advanceCounter();
  }

  private static final int advanceCounter() {
    return counter = (counter + 1) % 8;
  }
}
