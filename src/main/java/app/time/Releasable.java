/*
 * Contract for something that reports whether it is held and can release it, with release
 * returning a boolean.
 */
package app.time;

public interface Releasable {
    boolean isHeld();

    boolean release();
}
