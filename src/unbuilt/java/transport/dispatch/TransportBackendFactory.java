package transport.dispatch;

import jo.EventBackend;

import clock.a_2;

public abstract class TransportBackendFactory {
   /**
    * Package-private, so only code in transport.dispatch can call it.
    */
   static EventBackend create(a_2 clock) {
      return EventBackend.f(clock);
   }
}
