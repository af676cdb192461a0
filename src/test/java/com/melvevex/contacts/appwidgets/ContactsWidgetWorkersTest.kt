/*
 * Runs the contacts widgets' background work. In the first test, the count worker is created by
 * the factory from the app's own work configuration and run directly; its gateway requests are
 * then inspected with and without a signed-in account. In the second test, both widgets' periodic
 * work is scheduled under unique names, and then the two refresh action callbacks run. The test
 * checks that each unique name's unfinished work now has a new id. The app and gateway come from
 * AppStartBase.
 */
package com.melvevex.contacts.appwidgets

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.action.actionParametersOf
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.melvevex.contacts.appwidgets.contacts.count.GetContactsCountWorker
import com.melvevex.contacts.appwidgets.contacts.count.RefreshContactsCountActionCallback
import com.melvevex.contacts.appwidgets.contacts.delta.GetContactsDeltaWorker
import com.melvevex.contacts.appwidgets.contacts.delta.RefreshContactsDeltaActionCallback
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import templatepicker.AppStartBase
import templatepicker.signInAnn

/** The contacts widgets' refresh: the count widget's worker, made by the app's WorkManager configuration as WorkManager makes it; the widgets' refresh taps. */
@RunWith(RobolectricTestRunner::class)
class ContactsWidgetWorkersTest : AppStartBase() {

    /**
     * Builds WorkerParameters by hand with a fresh single-thread executor, empty input data and no
     * tags. The nested factory never creates a worker. The progress and foreground updaters return
     * futures that are never completed, so the worker can run outside a WorkManager scheduler.
     */
    private fun params(): WorkerParameters {
        val executor = Executors.newSingleThreadExecutor()
        return WorkerParameters(UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            executor, Dispatchers.Default, WorkManagerTaskExecutor(executor), object : WorkerFactory() {
                override fun createWorker(c: Context, name: String, p: WorkerParameters): ListenableWorker? = null
            },
            { _, _, _ -> SettableFuture.create<Void>() }, { _, _, _ -> SettableFuture.create<Void>() })
    }

    /**
     * Asks the app's configured worker factory, falling back to reflection, to create the count
     * worker by class name. It casts the result to CoroutineWorker and runs doWork to completion
     * on the calling thread.
     */
    private fun countRun(): ListenableWorker.Result = runBlocking {
        (app.buildWorkConfiguration().workerFactory.createWorkerWithDefaultFallback(app, GetContactsCountWorker::class.java.name,
            params()) as CoroutineWorker).doWork()
    }

    @Test
    fun theCountWidgetRefreshesOnlyForASignedInAccount() {
        val counts = "/mobile/v1/contacts-v4/contacts/counts"
        // With nobody signed in, the worker must fail.
        assertEquals(ListenableWorker.Result.failure(), countRun())
        // generateSequence reads recorded requests until takeRequest yields null. This also drains
        // them, so the later check sees only requests made after sign-in.
        assertEquals(false, generateSequence { gateway.takeRequest() }.any { it.requestUrl!!.encodedPath == counts })
        signInAnn(gateway)
        assertEquals(ListenableWorker.Result.success(), countRun())
        // After sign-in, the last recorded request must be the counts call.
        assertEquals(counts, generateSequence { gateway.takeRequest() }.map { it.requestUrl!!.encodedPath }.last())
    }

    @Test
    fun theWidgetsRefreshTapsReplaceTheScheduledRefreshWithAFreshOne() {
        val work = WorkManager.getInstance(app)
        // Returns the id of the one unfinished work item under a unique name. single throws if
        // there are none or more than one, so a stale extra entry also fails the test.
        fun scheduled(name: String) = work.getWorkInfosForUniqueWork(name).get().single { !it.state.isFinished }.id
        GetContactsDeltaWorker.schedule(app) // the placed widgets' periodic refresh
        GetContactsCountWorker.enqueueRefresh(app)
        val delta = scheduled("GetContactsDeltaWorker")
        val count = scheduled("GetContactsCountWorker")

        // The callbacks' onAction is a suspend function, so the callbacks are run inside
        // runBlocking.
        runBlocking {
            RefreshContactsDeltaActionCallback().onAction(app, object : GlanceId {}, actionParametersOf())
            RefreshContactsCountActionCallback().onAction(app, object : GlanceId {}, actionParametersOf())
        }

        // A different id under the same name means the pending work was replaced by a new request,
        // not kept.
        assertNotEquals(delta, scheduled("GetContactsDeltaWorker"))
        assertNotEquals(count, scheduled("GetContactsCountWorker"))
    }
}
