/*
 * Drives CampaignDetailsViewModel under Robolectric against a GatewayServer started fresh for each
 * test, with a real ApiClient signed in as a seeded user. Each test builds a view model with
 * viewModel(), feeds it Actions, records its effects with a TestObserver, and checks both the view
 * model's state and the gateway's store tables. The view model schedules on the trampoline, but
 * HTTP answers arrive on the client's own threads, so the tests poll with await() before
 * asserting. start() must run before viewModel(), because client is lateinit and only set there.
 */
package app.campaign.analytics

import analytics.CompositeAnalytics
import android.app.Application
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import app.api2.ApiClient
import app.campaign.CampaignDetails
import app.campaign2.CampaignDetailsFetcher
import app.campaign2.ObriLixRenameUseCase
import app.campaign2.DeleteResendToNonOpenersUseCase
import app.campaign2.ValueSupplier
import app.changeevent.ChangeEvent
import app.config.CompositeConfigSource
import app.drasarel.DataStoreEntitlementSource
import app.drasarel.DrasaRelService
import app.service.ActivityTrackingRepository
import app.service.ObriLixActivityService
import app.service.ObriLixCreator
import app.service.ObriLixResultFetcher
import campaign.CampaignStatus
import campaign.CampaignType
import campaign.content.CampaignManager
import com.melvevex.toolkit.R
import com.squareup.moshi.Moshi
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import java.io.File
import java.util.Date
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.gateway.CampaignsEndpoints
import stubs.gateway.GatewayServer
import app.campaign.analytics.CampaignDetailsViewModel.Action
import app.campaign.analytics.CampaignDetailsViewModel.Effect
import app.campaign.details.unscheduleMenuItem
import org.junit.Assert.assertNull

/** The email campaign details view model's copy, delete and unschedule, and their failure branches, against the gateway replacement. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CampaignDetailsViewModelTest {

    /**
     * Each test instance gets its own server; start() starts it and stop() shuts it down after
     * every test.
     */
    private val gateway = GatewayServer()
    private val moshi = Moshi.Builder().build()
    private lateinit var client: ApiClient

    @Before
    fun start() {
        gateway.start()
        gateway.store.addUser("ann", "secret")
        // The token is read once here and handed to ApiClient through a lambda, so every request
        // carries the seeded user's sign-in.
        val token = gateway.store.signIn("ann", "secret")!!.accessToken
        client = ApiClient(ApiClient.baseUrlFor("public"), { token }, "toolkit-test", HttpLoggingInterceptor.Level.NONE, moshi = moshi, log = {})
    }

    @After
    fun stop() = gateway.shutdown()

    /** One store for the test's view models, as the app keeps one per file. */
    private val entitlements by lazy {
        // mkdirs comes first because the DataStore file is created inside this directory.
        val dir = File(RuntimeEnvironment.getApplication().cacheDir, "drasarel").apply { mkdirs() }
        // DataStore allows only one active instance per file in a process, so the lazy delegate
        // lets the two view models of the copy test share this store instead of opening a second
        // one on the same file.
        PreferenceDataStoreFactory.create { File(dir, "d.preferences_pb") }
    }

    /**
     * Every collaborator runs on the same ApiClient, and the use cases that take changed share one
     * subject with the view model's change feed, which receives it through the ValueSupplier.
     */
    private fun viewModel(campaign: CampaignDetails): CampaignDetailsViewModel {
        val drasaRel = DrasaRelService(object : DrasaRelService.AllAccountInfo {},
            DataStoreEntitlementSource(entitlements, moshi),
            CompositeConfigSource(emptyList()), client.accountApi, client.accountServiceLegacy)
        // A new subject per view model, so change events published by one view model's use cases
        // do not reach another.
        val changed = PublishSubject.create<ChangeEvent>()
        val details = ObriLixActivityService(client.obriLixApi, client.trackingApi)
        val campaigns = CampaignManager(client.campaignActivitiesApi, client.obriLixApi, client.authoringApi, client.trackingApi, changed)
        // The resend deletion given to CancelResendUseCase returns Single.never(), so cancelling a
        // resend would not complete here; the trampoline makes the view model's own scheduling
        // synchronous, and the state starts from the given campaign with the flags as listed.
        return CampaignDetailsViewModel(
            CompositeAnalytics(), CompositeConfigSource(emptyList()), drasaRel,
            CampaignDetailsFetcher(client.campaignActivitiesApi), ObriLixResultFetcher(client.obriLixApi),
            ActivityTrackingRepository(client.trackingApi), details, ValueSupplier { changed.hide() },
            DeleteObriLixUseCase(campaigns, changed), UnscheduleObriLixUseCase(client.obriLixApi, changed),
            ObriLixCreator(client.campaignActivitiesApi, client.obriLixApi, details, changed),
            ObriLixRenameUseCase(client.obriLixApi, client.campaignActivitiesApi, changed),
            CancelResendUseCase(client.obriLixApi, DeleteResendToNonOpenersUseCase { _, _ -> Single.never<Any>() }),
            Schedulers.trampoline(),
            CampaignDetailsViewModel.CampaignDetailsState(campaign, true, true, true, true, true, true, true, false, false),
        )
    }

    /** A draft newsletter "Spring sale" at the gateway, as the details screen gets it. */
    private fun draftNewsletter(): CampaignDetails {
        // Sets the newsletter type code on the record createEmail returns, and the CampaignDetails
        // below reuses that record's campaign and activity ids.
        val record = CampaignsEndpoints.createEmail(gateway.store, "Spring sale", "tpl-1").also { it["type"] = CampaignType.NEWSLETTER.code }
        return CampaignDetails(record["campaignId"] as String, "Spring sale", CampaignType.NEWSLETTER, CampaignStatus.DRAFT,
            record["primaryActivityId"] as String, Date(), Date(), Date())
    }

    /** The gateway answers on the client's own threads. */
    private fun await(condition: () -> Boolean) {
        // Polls up to 500 times with 20 ms sleeps, so about 10 seconds, returning as soon as the
        // condition holds; a condition still false after that fails the test.
        repeat(500) { if (condition()) return; Thread.sleep(20) }
        throw AssertionError("timed out")
    }

    @Test
    fun aDeleteTheGatewayRefusesShowsTheFailureAndKeepsTheCampaign() {
        val campaign = draftNewsletter()
        val vm = viewModel(campaign)
        val effects = vm.effects.test()
        // EnterScreen loads the details; the wait needs both the loaded email activity and isBusy
        // false, so the menu check below sees the settled state.
        vm.actions.accept(Action.EnterScreen(null))
        await { vm.state.emailActivityDetails != null && !vm.state.isBusy }
        // For a draft, the only primary menu item is the edit entry.
        assertEquals(listOf(R.string.details_menu_edit), listOfNotNull(vm.state.primaryMenuItem?.textId))

        gateway.store.table("campaigns").remove(campaign.campaignId) // gone at the gateway meanwhile: 404
        // Delete is sent only after the row is gone, so the gateway's refusal, not a missing load,
        // drives the failure branch.
        vm.actions.accept(Action.DeleteCampaign)
        await { effects.values().isNotEmpty() && !vm.state.isBusy }

        // Exactly one effect, the delete failure message; isBusy being false again shows the busy
        // flag is cleared on failure too.
        assertEquals(listOf(Effect.ShowFailureMessage(R.string.details_delete_failed)), effects.values())
        assertFalse(vm.state.isBusy)
    }

    @Test
    fun deleteTappedBeforeTheDetailsLoadRemovesTheCampaign() {
        val campaign = draftNewsletter()
        val vm = viewModel(campaign)

        // No EnterScreen is sent, so the delete runs with only the ids carried in CampaignDetails.
        vm.actions.accept(Action.DeleteCampaign)

        // Passes once the row is gone from the campaigns table; if it stays, await times out.
        await { gateway.store.table("campaigns")[campaign.campaignId] == null }
    }

    @Test
    fun aNameOfMoreThan80CharactersIsRefusedBeforeTheGatewayIsAsked() {
        val campaign = draftNewsletter()
        val vm = viewModel(campaign)
        val effects = vm.effects.test()

        // 81 characters is one over the 80 the test's name allows.
        vm.actions.accept(Action.RenameCampaign("x".repeat(81)))

        // Asserted straight after accept without await, so the error effect is emitted
        // synchronously, before any network answer could come back.
        assertEquals(listOf(Effect.ShowRenameCampaignErrorAlert(R.string.details_campaign_name_too_long)), effects.values())
        // The stored name is unchanged.
        assertEquals("Spring sale", gateway.store.table("campaigns")[campaign.campaignId]!!["name"])
    }

    @Test
    fun unscheduleTakesTheScheduleBackAtTheGateway() {
        val record = CampaignsEndpoints.createEmail(gateway.store, "Spring sale", "tpl-1").also { it["type"] = CampaignType.NEWSLETTER.code }
        val activityId = record["primaryActivityId"] as String
        // A schedule row keyed by the primary activity id makes the campaign scheduled at the
        // gateway, and the CampaignDetails below reports SCHEDULED to match.
        gateway.store.table("email_schedules")[activityId] = mutableMapOf("id" to activityId, "scheduled_date" to "2030-05-01T09:00:00.000Z")
        val campaign = CampaignDetails(record["campaignId"] as String, "Spring sale", CampaignType.NEWSLETTER, CampaignStatus.SCHEDULED,
            activityId, Date(), Date(), Date())
        val vm = viewModel(campaign)
        val effects = vm.effects.test()

        // The unschedule is driven through the menu item the details screen offers, not through a
        // dedicated action.
        vm.actions.accept(Action.MenuItemClicked(unscheduleMenuItem()))
        await { effects.values().isNotEmpty() }

        // Only the first effect is checked; the schedule row being removed shows the gateway call
        // happened.
        assertEquals(Effect.ShowSuccessMessage(R.string.details_campaign_unscheduled), effects.values().first())
        assertNull(gateway.store.table("email_schedules")[activityId])
    }

    @Test
    fun aCopyIsANewDraftWithTheSourcesContentAndDeleteRemovesTheCampaign() {
        // The extra subject field lets the test check that the activity's content, not only the
        // name, reaches the copy.
        val record = CampaignsEndpoints.createEmail(gateway.store, "Spring sale", "tpl-1", mapOf("subject" to "May news"))
            .also { it["type"] = CampaignType.NEWSLETTER.code }
        val campaign = CampaignDetails(record["campaignId"] as String, "Spring sale", CampaignType.NEWSLETTER, CampaignStatus.DRAFT,
            record["primaryActivityId"] as String, Date(), Date(), Date())
        val vm = viewModel(campaign)
        val effects = vm.effects.test()

        vm.actions.accept(Action.CopyCampaign("Spring sale (copy)"))
        // Other effects may arrive too; the wait and single() below pick out the one
        // CopyCampaignSuccess.
        await { effects.values().any { it is Effect.CopyCampaignSuccess } }
        val copy = effects.values().filterIsInstance<Effect.CopyCampaignSuccess>().single()
        // The success effect's ids point at the new rows: the copy has the requested name and the
        // source's subject.
        assertEquals("Spring sale (copy)", gateway.store.table("campaigns")[copy.campaignId]!!["name"])
        assertEquals("May news", gateway.store.table("email_activities")[copy.primaryActivityId]!!["subject"])

        // A second view model for the source campaign; it shares the lazy DataStore, and its
        // details finish loading before DeleteCampaign is sent.
        val original = viewModel(campaign)
        val deleted = original.effects.test()
        original.actions.accept(Action.EnterScreen(null))
        await { original.state.emailActivityDetails != null && !original.state.isBusy }
        original.actions.accept(Action.DeleteCampaign)
        await { deleted.values().isNotEmpty() && !original.state.isBusy }
        // The key set holding only the copy shows the delete removed the source and left the copy
        // alone.
        assertEquals(setOf(copy.campaignId), gateway.store.table("campaigns").keys) // only the copy is left
    }
}
