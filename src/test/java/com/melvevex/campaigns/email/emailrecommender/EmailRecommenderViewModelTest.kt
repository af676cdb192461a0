/*
 * Exercises the subject-line recommender's store against a stub gateway through a real ApiClient.
 * Before each test, a user is signed in, an email campaign is created, and two subject-line
 * recommendations are stored under that campaign's activity. Each test sends EnterScreen on the
 * store's actions, then blocks on the state stream until a matching state arrives. One test checks
 * the loaded list and a pick. The other uses an activity id with no stored recommendations and
 * checks the error state. Every wait has a 10-second timeout, so a state that never arrives fails
 * the test instead of hanging it.
 */
package com.melvevex.campaigns.email.emailrecommender

import android.app.Application
import app.api2.ApiClient
import app.config.CompositeConfigSource
import app.email.ContentRecommendationRepository
import app.email.MessagePart
import app.recommender.LineItem
import com.melvevex.toolkit.R
import com.squareup.moshi.Moshi
import java.util.concurrent.TimeUnit
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.gateway.CampaignsEndpoints
import stubs.gateway.GatewayServer

/** The subject-line recommender: suggestions load from the gateway on entry, a tap picks one, a failure shows a message. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EmailRecommenderViewModelTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own server and store.
     */
    private val gateway = GatewayServer()
    private lateinit var client: ApiClient
    private lateinit var activityId: String

    @Before
    fun start() {
        gateway.start()
        gateway.store.addUser("ann", "secret")
        val token = gateway.store.signIn("ann", "secret")!!.accessToken
        // The token lambda always returns the token from the sign-in above. Logging is off and log
        // output is dropped.
        client = ApiClient(ApiClient.baseUrlFor("public"), { token }, "toolkit-test",
            HttpLoggingInterceptor.Level.NONE, moshi = Moshi.Builder().build(), log = {})
        activityId = CampaignsEndpoints.createEmail(gateway.store, "Spring sale", "tpl-1")["primaryActivityId"] as String
        // The row id joins the activity id and ":subject_line"; the second test's
        // "no-such-activity" has no such row.
        gateway.store.put("recommendations", mutableMapOf("id" to "$activityId:subject_line",
            "recommendations" to listOf("Spring sale starts now", "Your spring deals")))
    }

    @After
    fun stop() = gateway.shutdown()

    /**
     * Only the activity id differs between the tests. The part is always SUBJECT_LINE, and an
     * empty config source is passed.
     */
    private fun viewModel(activity: String) = EmailRecommenderViewModel(activity, "Ann's Shop", MessagePart.SUBJECT_LINE,
        "Spring sale", "", ContentRecommendationRepository(client.obriLixApi), CompositeConfigSource(listOf()))

    @Test
    fun enteringLoadsSuggestionsAndATapPicksOne() {
        val store = viewModel(activityId).store

        store.actions.accept(EmailRecommenderStore.Action.EnterScreen)
        // Waits for a state that is no longer busy and holds suggestions, so a busy or empty state
        // during loading is skipped.
        val loaded = store.state.filter { !it.isBusy && it.recommendations.isNotEmpty() }.timeout(10, TimeUnit.SECONDS).blockingFirst()
        // Picks the second suggestion, "Your spring deals", which the wait below looks for as the
        // subject's title.
        store.actions.accept(EmailRecommenderStore.Action.SelectSubjectLine(loaded.recommendations[1]))

        assertEquals(listOf(LineItem("Spring sale starts now"), LineItem("Your spring deals")), loaded.recommendations)
        // the store applies actions on its own scheduler: wait for the pick to reach the state
        store.state.filter { it.subject.title == "Your spring deals" }.timeout(10, TimeUnit.SECONDS).blockingFirst()
    }

    @Test
    fun aFailedRequestShowsTheGenericError() {
        // No recommendations row exists for this id, so the load fails and the store reaches its
        // error state.
        val store = viewModel("no-such-activity").store

        store.actions.accept(EmailRecommenderStore.Action.EnterScreen)
        val failed = store.state.filter { it.errorMessageId != null }.timeout(10, TimeUnit.SECONDS).blockingFirst()

        assertEquals(R.string.error_generic, failed.errorMessageId)
        // The failed state must also have cleared the busy flag, not only set the message.
        assertEquals(false, failed.isBusy)
    }
}
