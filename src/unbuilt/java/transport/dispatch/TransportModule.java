/*
 * Package-private helper that builds the event store as an EventStoreImpl from the context, writer
 * and backend.
 */
package transport.dispatch;

import android.content.Context;

import jo.EventBackend;
import jo.EventStoreImpl;
import jo.x_2;

import ko.EventWriter;

import clock.Clock;

public abstract class TransportModule {
   static x_2 createEventStore(Context context, EventWriter writer, EventBackend backend, Clock clock) {
      return new EventStoreImpl(context, writer, backend);
   }
}
