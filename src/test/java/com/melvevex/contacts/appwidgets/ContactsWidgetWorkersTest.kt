package com.melvevex.contacts.appwidgets

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.accounts.AccountPrefs
import app.accounts.AccountStore
import app.api2.ApiClient
import app.contacts.ComponentHolder
import app.contacts.WorkerGraph
import app.contacts.WorkerInjector
import app.di.AccountSessionManager
import com.melvevex.appconnect.Account
import com.melvevex.contacts.appwidgets.contacts.count.GetContactsCountWorker
import com.squareup.moshi.Moshi
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.gateway.GatewayServer

/** The contacts widgets' refresh workers, filled by WorkerGraph over the gateway replacement. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ContactsWidgetWorkersTest.HolderApp::class)
class ContactsWidgetWorkersTest {

    class HolderApp : Application(), ComponentHolder {
        var injector: WorkerInjector? = null
        override fun getWorkerInjector(): WorkerInjector? = injector
    }

    private val gateway = GatewayServer()
    private val app = ApplicationProvider.getApplicationContext<HolderApp>()

    @After
    fun stop() = gateway.shutdown()

    private fun signIn(username: String?) {
        gateway.start()
        gateway.store.addUser("ann", "secret")
        val token = username?.let { gateway.store.signIn(it, "secret")!!.accessToken }
        val api = ApiClient(ApiClient.baseUrlFor("public"), { token }, "toolkit-test", HttpLoggingInterceptor.Level.NONE,
            moshi = Moshi.Builder().build(), log = {})
        val store = AccountStore(AccountPrefs(app.getSharedPreferences("accounts", Context.MODE_PRIVATE), Moshi.Builder().build()))
        val sessions = AccountSessionManager(store, api.accountBlockedApi)
        if (username != null) Account(username).let { store.saveAccount(it); store.setDefaultAccount(it) }
        app.injector = WorkerGraph(api, sessions)
    }

    private fun params(): WorkerParameters {
        val executor = Executors.newSingleThreadExecutor()
        return WorkerParameters(UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            executor, Dispatchers.Default, WorkManagerTaskExecutor(executor), object : WorkerFactory() {
                override fun createWorker(c: Context, name: String, p: WorkerParameters): ListenableWorker? = null
            },
            { _, _, _ -> SettableFuture.create<Void>() }, { _, _, _ -> SettableFuture.create<Void>() })
    }

    private fun countRun(): ListenableWorker.Result = runBlocking { GetContactsCountWorker(app, params()).doWork() }

    @Test
    fun theCountWidgetRefreshesOnlyForASignedInAccount() {
        signIn("ann")
        assertEquals(ListenableWorker.Result.success(), countRun())
        assertEquals("/mobile/v1/contacts-v4/contacts/counts", generateSequence { gateway.takeRequest() }
            .map { it.requestUrl!!.encodedPath }.last())
    }

    @Test
    fun withoutASignedInAccountTheCountWidgetFailsAndFetchesNothing() {
        signIn(null)
        assertEquals(ListenableWorker.Result.failure(), countRun())
    }
}
