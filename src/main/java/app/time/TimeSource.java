/*
 * Supplies the current time as a raw long count of nanoseconds.
 */
package app.time;

public interface TimeSource {
    long nanos();
}
