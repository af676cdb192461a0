/*
 * Sends events, and can also report failures through a FailureCallback.
 */
package app.event;

public interface EventTransport {
    void sendEvent(Event event);

    void sendEventWithCallback(Event event, FailureCallback failureCallback);
}
