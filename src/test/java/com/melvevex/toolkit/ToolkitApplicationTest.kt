/*
 * Checks the app's start-up under Robolectric. WorkManager is ready after onCreate, and no
 * per-account graph exists until a default account is set. Once set, the graph is the same object
 * on each read and is replaced when the default account changes.
 */
package com.melvevex.toolkit

import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.melvevex.appconnect.Account
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app as the manifest starts it: ToolkitApplication builds its graph and starts its services in onCreate. */
@RunWith(RobolectricTestRunner::class)
class ToolkitApplicationTest {
    private val app = ApplicationProvider.getApplicationContext<ToolkitApplication>()

    @After
    fun tearDown() = WorkManagerImpl.setDelegate(null) // onCreate initialises WorkManager once per app

    @Test
    fun startsAndHangsTheSignedInAccountsGraphOffTheAppGraph() {
        assertNotNull(WorkManager.getInstance(app))
        // No account is saved yet, so there is no graph.
        assertNull(app.getAppGraph())

        val accounts = app.provideComponent().getAccountSelector()
        val first = Account("first@example.com")
        accounts.saveAccount(first)
        accounts.setDefaultAccount(first)
        val session = app.getAppGraph()
        assertNotNull(session)
        // A second read must return the same graph object, not a newly built one.
        assertSame(session, app.getAppGraph())
        assertNotNull(app.getWorkerInjector())

        val second = Account("second@example.com")
        accounts.saveAccount(second)
        accounts.setDefaultAccount(second)
        // Making second the default must give a graph that differs from the first account's.
        assertNotSame(session, app.getAppGraph())
    }
}
