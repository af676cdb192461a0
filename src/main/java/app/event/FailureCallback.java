/*
 * Callback passed along with an event send; onError receives the exception to report.
 */
package app.event;

public interface FailureCallback {
    void onError(Exception exc);
}
