/*
 * Supplies an EventBackend on each get call. The clock comes from the stored provider,
 * TransportBackendFactory builds the backend, and the result of d_2.d is cast back to
 * EventBackend. The class keeps nothing but the clock provider, so every get calls the builder
 * again.
 */
package transport.dispatch;

import injection.internal.ScopedFactory;

import injection.internal.d_2;

import f00.ToolkitSyncManagerProvider;

import jo.EventBackend;

import clock.Clock;

public final class TransportFactoryProvider implements ScopedFactory {
   private final ToolkitSyncManagerProvider clockProvider;

   public TransportFactoryProvider(ToolkitSyncManagerProvider clockProvider) {
      super();
      this.clockProvider = clockProvider;
   }

   public static EventBackend createTransport(Clock clock) {
      return (EventBackend)d_2.d(TransportBackendFactory.create(clock));
   }

   public static TransportFactoryProvider create(ToolkitSyncManagerProvider clockProvider) {
      return new TransportFactoryProvider(clockProvider);
   }

   @Override
   public EventBackend get() {
      return TransportFactoryProvider.createTransport(((Clock)this.clockProvider.get()));
   }
}
