/*
 * Sends one event for a context and reports the outcome to a callback.
 */
package transport.dispatch;

import bo.EventPayload;
import bo.p_2;

import app.event.FailureCallback;

public interface EventSender {
   void send(p_2 context, EventPayload event, FailureCallback callback);
}
