/*
 * Runs ScanContactViewModel on its own, with a fake ScanController and an RxJava TestScheduler, so
 * anything the model schedules runs only when the test advances virtual time. An ImageCaptured
 * action goes in through actions. The test then reads the current state, the effects recorded by a
 * test observer, and the help flag in the shared preferences.
 */
package com.melvevex.toolkit.contacts.scan

import analytics.CompositeAnalytics
import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.imagetext.ScanController
import app.prefs.AppPreferences
import com.melvevex.toolkit.contacts.scan.ScanContactViewModel.ScanContactAction
import com.melvevex.toolkit.contacts.scan.ScanContactViewModel.ScanContactEffect
import io.reactivex.Observable
import io.reactivex.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Business-card scan: the email read from the card fills the form and help is not shown again. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScanContactViewModelTest {

    @Test
    fun aScannedEmailFillsTheFormAndHidesHelpFromThenOn() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val prefs = AppPreferences(context.getSharedPreferences("app", Context.MODE_PRIVATE))
        // Virtual time: nothing scheduled on it runs until advanceTimeBy is called.
        val scheduler = TestScheduler()
        val card = object : ScanController {
            // Returns the card's text at once, whatever source path it is given.
            override fun getCard(source: String): Observable<String> = Observable.just("ann@example.com")
            override fun dismiss() {}
        }
        val scan = ScanContactViewModel(CompositeAnalytics(), prefs, card, scheduler)
        // Subscribed before the action is sent, so the effect it causes is recorded.
        val effects = scan.effects.test()

        scan.actions.accept(ScanContactAction.ImageCaptured("/card.jpg"))
        // Runs everything due on the scheduler within two virtual seconds.
        scheduler.advanceTimeBy(2, TimeUnit.SECONDS)

        assertEquals("ann@example.com", scan.currentState.email)
        assertEquals(listOf<Any>(ScanContactEffect.CapturedImage("/card.jpg", true)), effects.values())
        assertFalse(prefs.showBusinessCardScannerHelp)
    }
}
