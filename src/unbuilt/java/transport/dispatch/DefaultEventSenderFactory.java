/*
 * Builds a DefaultEventSender on each get call. It pulls the executor, backend registry, event
 * store, writer and scheduler from five providers and casts each one to the type the sender needs.
 * Nothing is cached here, so every get returns a new sender. create is a shortcut for the
 * constructor, and createSender builds a sender from values already in hand; get calls
 * createSender once its providers are resolved.
 */
package transport.dispatch;

import injection.internal.ScopedFactory;

import f00.ToolkitSyncManagerProvider;

import java.util.concurrent.Executor;

import co.e_2;

import jo.x_2;

import ko.EventWriter;

import lo.b_2;

public final class DefaultEventSenderFactory implements ScopedFactory {
   private final ToolkitSyncManagerProvider executorProvider;
   private final ToolkitSyncManagerProvider backendRegistryProvider;
   private final ToolkitSyncManagerProvider eventStoreProvider;
   private final ToolkitSyncManagerProvider writerProvider;
   private final ToolkitSyncManagerProvider schedulerProvider;

   public DefaultEventSenderFactory(ToolkitSyncManagerProvider executorProvider, ToolkitSyncManagerProvider backendRegistryProvider, ToolkitSyncManagerProvider eventStoreProvider, ToolkitSyncManagerProvider writerProvider, ToolkitSyncManagerProvider schedulerProvider) {
      super();
      this.executorProvider = executorProvider;
      this.backendRegistryProvider = backendRegistryProvider;
      this.eventStoreProvider = eventStoreProvider;
      this.writerProvider = writerProvider;
      this.schedulerProvider = schedulerProvider;
   }

   /**
    * Only stores the providers and does not call them, so nothing is resolved until get runs.
    */
   public static DefaultEventSenderFactory create(ToolkitSyncManagerProvider executorProvider, ToolkitSyncManagerProvider backendRegistryProvider, ToolkitSyncManagerProvider eventStoreProvider, ToolkitSyncManagerProvider writerProvider, ToolkitSyncManagerProvider schedulerProvider) {
      return new DefaultEventSenderFactory(executorProvider, backendRegistryProvider, eventStoreProvider, writerProvider, schedulerProvider);
   }

   public static DefaultEventSender createSender(Executor executor, e_2 backendRegistry, x_2 eventStore, EventWriter writer, b_2 scheduler) {
      return new DefaultEventSender(executor, backendRegistry, eventStore, writer, scheduler);
   }

   @Override
   public DefaultEventSender get() {
      // If a provider yields an object of the wrong type, the cast throws ClassCastException here,
      // when get runs, not when the factory is built.
      return DefaultEventSenderFactory.createSender(((Executor)this.executorProvider.get()), ((e_2)this.backendRegistryProvider.get()), ((x_2)this.eventStoreProvider.get()), ((EventWriter)this.writerProvider.get()), ((b_2)this.schedulerProvider.get()));
   }
}
