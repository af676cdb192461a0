/*
 * Sends an event through the backend registered under the context's key, doing the work as a task
 * on the executor. The callback hears back in every path: it gets null once the write task has
 * been handed to the scheduler, or it gets the exception when the backend is missing or any step
 * throws.
 */
package transport.dispatch;

import bo.EventPayload;
import bo.TransportLog;
import bo.p_2;

import co.e_2;
import co.m_2;

import app.event.FailureCallback;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import jo.x_2;

import ko.EventWriter;

import lo.b_2;

public class DefaultEventSender implements EventSender {
   private final Executor executor;
   private static final Logger LOGGER;
   private final e_2 backendRegistry;
   private final x_2 eventStore;
   private final EventWriter writer;
   private final b_2 scheduler;

   static {
      LOGGER = Logger.getLogger(TransportLog.class.getName());
   }

   public DefaultEventSender(Executor executor, e_2 backendRegistry, x_2 eventStore, EventWriter writer, b_2 scheduler) {
      super();
      this.executor = executor;
      this.backendRegistry = backendRegistry;
      this.eventStore = eventStore;
      this.writer = writer;
      this.scheduler = scheduler;
   }

   @Override
   public void send(p_2 context, EventPayload event, FailureCallback callback) {
      // Runs off the caller's thread: the backend decorates the event, which is then persisted and scheduled.
      this.executor.execute(() -> {
         try {
            m_2 backend = this.backendRegistry.a(context.b());
            if(backend == null) {
               // A missing backend is reported rather than thrown, so no write is scheduled and
               // the callback gets an IllegalArgumentException with the same message that was
               // logged.
               String message = String.format("Transport backend \'%s\' is not registered", context.b());
               DefaultEventSender.LOGGER.warning(message);
               callback.onError(new IllegalArgumentException(message));
            }
            else {
               EventPayload decorated = backend.b(event);
               this.scheduler.b(() -> {
                  this.writer.O0(context, decorated);
                  this.eventStore.b(context, 1);
                  return null;
               });
               // Null here means only that the task was passed to the scheduler; this code does
               // not wait for the write to happen.
               callback.onError(null);
            }
         }
         catch(Exception e) {
            DefaultEventSender.LOGGER.warning("Error scheduling event " + e.getMessage());
            callback.onError(e);
         }
      });
   }
}
