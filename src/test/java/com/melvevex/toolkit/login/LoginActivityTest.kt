package com.melvevex.toolkit.login

import android.os.Looper
import androidx.work.impl.WorkManagerImpl
import com.melvevex.toolkit.R
import com.melvevex.toolkit.authentication.AuthenticationFragment
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.gateway.GatewayServer

/** The add-account log-in screen, injected from the app graph as the app builds it. */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    private val gateway = GatewayServer().also { it.start() }

    @After
    fun tearDown() {
        gateway.shutdown()
        WorkManagerImpl.setDelegate(null) // the app initialises WorkManager once per process
    }

    @Test
    fun showsTheSignInFragmentInjectedFromTheAppGraph() {
        val controller = Robolectric.buildActivity(LoginActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = controller.get().supportFragmentManager.findFragmentById(R.id.authentication_fragment)
        assertTrue(fragment is AuthenticationFragment && fragment.isResumed)
        controller.destroy()
    }
}
