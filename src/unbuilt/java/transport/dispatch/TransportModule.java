package transport.dispatch;

import android.content.Context;

import jo.EventBackend;
import jo.EventStoreImpl;
import jo.x_2;

import ko.EventWriter;

import clock.a_2;

public abstract class TransportModule {
   /**
    * Returns a new EventStoreImpl on each call, built from context, writer and backend.
    */
   static x_2 createEventStore(Context context, EventWriter writer, EventBackend backend, a_2 clock) {
      return new EventStoreImpl(context, writer, backend);
   }
}
