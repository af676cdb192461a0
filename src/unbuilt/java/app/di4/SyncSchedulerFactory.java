/*
 * Supplies a SyncManager by passing seven sync parts to AppModule.instance.provideSyncCoordinator:
 * an account sync use case, two CampaignChangedSubject values, and contact-list, library-file,
 * folder and library-info syncs. get reads the seven providers in field order on every call and
 * casts each to its parameter type.
 */
package app.di4;

import events.CampaignChangedSubject;

import app.account.sync.AccountSyncUseCase;
import app.account.sync.FolderSync;
import app.account.sync.LibraryFilesSync;
import app.account.sync.LibraryInfoSync;
import app.account.sync.SyncManager;
import app.contacts.SyncContactLists;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SyncSchedulerFactory implements Factory {
    /**
     * Field names follow a different scheme from the types they carry. schedulerProvider yields
     * the AccountSyncUseCase, firstProvider and secondProvider the two CampaignChangedSubject
     * values, managerProvider SyncContactLists, storeProvider LibraryFilesSync, workerProvider
     * FolderSync and configProvider LibraryInfoSync.
     */
    private final Provider schedulerProvider;
    private final Provider firstProvider;
    private final Provider secondProvider;
    private final Provider managerProvider;
    private final Provider storeProvider;
    private final Provider workerProvider;
    private final Provider configProvider;

    private SyncSchedulerFactory(Provider schedulerProvider, Provider firstProvider, Provider secondProvider, Provider managerProvider, Provider storeProvider, Provider workerProvider, Provider configProvider) {
        this.schedulerProvider = schedulerProvider;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.managerProvider = managerProvider;
        this.storeProvider = storeProvider;
        this.workerProvider = workerProvider;
        this.configProvider = configProvider;
    }

    public static SyncSchedulerFactory create(Provider schedulerProvider, Provider firstProvider, Provider secondProvider, Provider managerProvider, Provider storeProvider, Provider workerProvider, Provider configProvider) {
        return new SyncSchedulerFactory(schedulerProvider, firstProvider, secondProvider, managerProvider, storeProvider, workerProvider, configProvider);
    }

    /**
     * campaignSync and reportingSync share the type CampaignChangedSubject, so swapping
     * firstProvider and secondProvider in create raises no ClassCastException; only their position
     * keeps them apart. A null result throws a NullPointerException.
     */
    public static SyncManager provideScheduler(AccountSyncUseCase accountSync, CampaignChangedSubject campaignSync, CampaignChangedSubject reportingSync, SyncContactLists contactSync, LibraryFilesSync mediaSync, FolderSync folderSync, LibraryInfoSync coordinatorSync) {
        return (SyncManager) Preconditions.checkNotNullFromProvides(AppModule.instance.provideSyncCoordinator(accountSync, campaignSync, reportingSync, contactSync, mediaSync, folderSync, coordinatorSync));
    }

    @Override
    public SyncManager get() {
        // Arguments are evaluated left to right, so the providers are read from schedulerProvider
        // through configProvider.
        return provideScheduler((AccountSyncUseCase) this.schedulerProvider.get(), (CampaignChangedSubject) this.firstProvider.get(), (CampaignChangedSubject) this.secondProvider.get(), (SyncContactLists) this.managerProvider.get(), (LibraryFilesSync) this.storeProvider.get(), (FolderSync) this.workerProvider.get(), (LibraryInfoSync) this.configProvider.get());
    }
}
