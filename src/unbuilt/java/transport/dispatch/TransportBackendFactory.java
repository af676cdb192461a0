/*
 * Package-private helper that builds the event backend from a clock.
 */
package transport.dispatch;

import jo.EventBackend;

import clock.Clock;

public abstract class TransportBackendFactory {
   static EventBackend create(Clock clock) {
      return EventBackend.f(clock);
   }
}
