/*
 * Sets the dependencies of the two contacts widget workers. The count worker gets a
 * ContactsCountFetcher and the delta worker gets a HistoricalStatsRepository, both over
 * api.contactsService. Each worker also gets a SuccessCheckUseCase over the session manager. Every
 * injection builds new instances, and Factory builds a new WorkerGraph on each create call.
 */
package app.contacts

import app.api2.ApiClient
import app.contacts.delta.WorkerSetters
import app.contacts3.ContactsCountFetcher
import app.contacts3.HistoricalStatsRepository
import app.di.AccountSessionManager
import app.splash.SuccessCheckUseCase
import com.melvevex.contacts.appwidgets.contacts.count.GetContactsCountWorker
import com.melvevex.contacts.appwidgets.contacts.delta.GetContactsDeltaWorker

/**
 * Fills the contacts widgets' workers: each gets the signed-in check of the session manager and
 * its query over the account's gateway client.
 */
internal class WorkerGraph(
    private val api: ApiClient,
    private val sessionManager: AccountSessionManager,
) : WorkerInjector {

    override fun injectCountWorker(worker: GetContactsCountWorker) {
        // The count worker's properties are assigned directly, while the delta worker's are set
        // through WorkerSetters.
        worker.getContactsCount = ContactsCountFetcher(api.contactsService)
        worker.authenticateLastAccount = SuccessCheckUseCase(sessionManager)
    }

    override fun injectDeltaWorker(worker: GetContactsDeltaWorker) {
        WorkerSetters.setAuthenticateLastAccount(worker, SuccessCheckUseCase(sessionManager))
        WorkerSetters.setGetNetAddedContacts(worker, HistoricalStatsRepository(api.contactsService))
    }

    /** Serves WorkerInjector.Factory (SyncModule.createFromFactory through WorkerInjectorProvider). */
    class Factory(
        private val api: ApiClient,
        private val sessionManager: AccountSessionManager,
    ) : WorkerInjector.Factory {
        override fun create(): WorkerInjector = WorkerGraph(api, sessionManager)
    }
}
