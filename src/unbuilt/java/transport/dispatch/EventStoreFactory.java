/*
 * Produces an event store on each get call. It pulls the context, writer, backend and clock from
 * four providers, builds the store through TransportModule.createEventStore, and passes the result
 * through d_2.d before casting it to x_2. Nothing is cached here, so each get repeats the whole
 * build.
 */
package transport.dispatch;

import android.content.Context;

import injection.internal.ScopedFactory;

import injection.internal.d_2;

import f00.ToolkitSyncManagerProvider;

import jo.EventBackend;
import jo.x_2;

import ko.EventWriter;

import clock.Clock;

public final class EventStoreFactory implements ScopedFactory {
   private final ToolkitSyncManagerProvider contextProvider;
   private final ToolkitSyncManagerProvider writerProvider;
   private final ToolkitSyncManagerProvider backendProvider;
   private final ToolkitSyncManagerProvider clockProvider;

   public EventStoreFactory(ToolkitSyncManagerProvider contextProvider, ToolkitSyncManagerProvider writerProvider, ToolkitSyncManagerProvider backendProvider, ToolkitSyncManagerProvider clockProvider) {
      super();
      this.contextProvider = contextProvider;
      this.writerProvider = writerProvider;
      this.backendProvider = backendProvider;
      this.clockProvider = clockProvider;
   }

   /**
    * Only stores the four providers; each one is resolved when get runs.
    */
   public static EventStoreFactory create(ToolkitSyncManagerProvider contextProvider, ToolkitSyncManagerProvider writerProvider, ToolkitSyncManagerProvider backendProvider, ToolkitSyncManagerProvider clockProvider) {
      return new EventStoreFactory(contextProvider, writerProvider, backendProvider, clockProvider);
   }

   public static x_2 createEventStoreFactory(Context context, EventWriter writer, EventBackend backend, Clock clock) {
      // How the store is built is decided in TransportModule; this method only adds the d_2.d step
      // and the cast to x_2.
      return (x_2)d_2.d(TransportModule.createEventStore(context, writer, backend, clock));
   }

   @Override
   public x_2 get() {
      return EventStoreFactory.createEventStoreFactory(((Context)this.contextProvider.get()), ((EventWriter)this.writerProvider.get()), ((EventBackend)this.backendProvider.get()), ((Clock)this.clockProvider.get()));
   }
}
