package app.changepassword

import android.app.Application
import app.account2.ChangePasswordAdapter
import app.account2.PwnedPasswordChecker
import app.api2.ApiClient
import app.api3.PasswordRangeService
import app.changepassword.ChangePasswordViewModel.Action
import app.config.CompositeConfigSource
import com.melvevex.toolkit.R
import com.squareup.moshi.Moshi
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import stubs.gateway.GatewayServer

/** Job 49: the change-password model sends the change to the gateway; a wrong current password is named as such. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChangePasswordTest {
    private val gateway = GatewayServer()
    private val url = gateway.start()

    @After
    fun stop() = gateway.shutdown()

    private fun waitFor(done: () -> Boolean) = repeat(500) { if (done()) return else Thread.sleep(20) }

    @Test
    fun theNewPasswordSignsInAndAWrongCurrentOneIsRefused() {
        gateway.store.addUser("ann", "secret")
        val token = gateway.store.signIn("ann", "secret")!!.accessToken
        val client = ApiClient(ApiClient.baseUrlFor("public"), { token }, "toolkit-test", HttpLoggingInterceptor.Level.NONE,
            moshi = Moshi.Builder().build(), log = {})
        val ranges = Retrofit.Builder().baseUrl(url).addConverterFactory(ScalarsConverterFactory.create())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create()).build().create(PasswordRangeService::class.java)
        val vm = ChangePasswordViewModel(CompositeConfigSource(emptyList()), ChangePasswordAdapter(client.accountServiceLegacy),
            PwnedPasswordChecker(ranges), ChangePasswordViewModel.State("ann", "ann@shop.example"), Schedulers.trampoline())
        val effects = vm.effect.test()

        listOf(Action.UpdateCurrentPassword("wrong"), Action.UpdateNewPassword("n3w-Secret"),
            Action.UpdateConfirmPassword("n3w-Secret"), Action.Save).forEach(vm.actions::accept)
        waitFor { vm.currentState.errorRes != null }
        assertEquals(R.string.change_password_current_invalid, vm.currentState.errorRes)

        vm.actions.accept(Action.UpdateCurrentPassword("secret"))
        vm.actions.accept(Action.Save)
        waitFor { effects.values().isNotEmpty() }
        effects.assertValue(ChangePasswordViewModel.Effect.PasswordChanged)
        assertNotNull(gateway.store.signIn("ann", "n3w-Secret"))
    }
}
