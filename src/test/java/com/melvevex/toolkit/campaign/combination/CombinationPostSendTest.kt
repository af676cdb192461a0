package com.melvevex.toolkit.campaign.combination

import app.api2.ApiClient
import app.campaigns.create.Channel
import app.config.CompositeConfigSource
import app.config.RemoteConfigSource
import app.library.LibraryUseCases
import app.social.mapping.EditorSocialProfile
import app.social3.SocialPostCreator
import app.social3.SocialPostUseCases
import campaign.content.CampaignManager
import com.melvevex.campaigns.model.CombinationEmailDetails
import com.melvevex.toolkit.campaign.combination.CombinationViewModel.Action
import com.melvevex.toolkit.campaign.combination.CombinationViewModel.Effect
import com.melvevex.toolkit.model.SocialNetwork
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.squareup.moshi.Moshi
import io.reactivex.rxjava3.subjects.PublishSubject
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import social.Network
import social.NetworkAdapter
import social.picker.SocialProfileForPost
import stubs.gateway.GatewayServer
import stubs.gateway.Json
import stubs.gateway.SocialEndpoints
import java.lang.reflect.Proxy

/** Job 34: one text and image sent with both channels on become a scheduled email holding them and a social post at the gateway. */
@RunWith(RobolectricTestRunner::class) // the app's Remote Config source listens on the main looper
@Config(application = android.app.Application::class)
class CombinationPostSendTest {
    private val gateway = GatewayServer().apply { start() }

    @After
    fun stop() = gateway.shutdown()

    /** A stand-in for what the send path doesn't touch (the library, the draft store): every call answers null. */
    private inline fun <reified T> unused(crossinline answer: (String, Array<Any?>?) -> Any? = { _, _ -> null }): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, args -> answer(m.name, args) } as T

    @Test
    fun sendingWithBothChannelsOnSchedulesTheEmailAndPostsToTheChosenProfile() {
        gateway.store.addUser("ann", "secret")
        val token = gateway.store.signIn("ann", "secret")!!.accessToken
        val client = ApiClient(ApiClient.baseUrlFor("public"), { token }, "toolkit-test", HttpLoggingInterceptor.Level.NONE,
            moshi = Moshi.Builder().add(Network::class.java, NetworkAdapter).build(), log = {})
        SocialEndpoints.connect(gateway.store, "facebook", "fb-user-1", "Ann's Bakery")
        gateway.store.put("social_profiles", mutableMapOf("profile_id" to "p-1", "account_id" to 7, "network" to "facebook",
            "network_profile_id" to "page-1", "network_user_id" to "fb-user-1", "name" to "Ann's Bakery",
            "image_url" to null, "connected" to true, "url" to null, "accessible" to true, "account_info" to null), "profile_id")
        // The app's blank template: an empty body, with the template's nesting rules the editor inserts blocks by.
        val blank = FirebaseRemoteConfig.getInstance().getString("cpe_blank_template")
        gateway.store.put("templates", mutableMapOf("id" to blank, "template" to mapOf("rules" to mapOf("nesting" to mapOf("row" to listOf("layout", "column")))),
            "document" to mapOf("theme" to emptyMap<String, Any?>(), "structure" to mapOf("component" to "body", "cpeid" to "b", "children" to listOf(
                mapOf("component" to "shell", "cpeid" to "s", "children" to listOf(mapOf("component" to "shellPanel", "cpeid" to "p", "children" to emptyList<Any>()))))))))

        val vm = CombinationViewModel(
            CampaignManager(client.campaignActivitiesApi, client.obriLixApi, client.authoringApi, client.trackingApi, PublishSubject.create()),
            LibraryUseCases(unused(), unused(), unused(), unused(), unused(), PublishSubject.create()), unused(), Moshi.Builder().build(),
            SocialPostUseCases(unused(), unused(), SocialPostCreator(client.socialApi), unused(), unused(), unused()),
            CompositeConfigSource(listOf(RemoteConfigSource(FirebaseRemoteConfig.getInstance()))),
            app.social3.SocialProfileUseCases(unused(), unused(), unused(), unused(), unused(), unused(), unused()),
        )
        val effects = vm.observeEffects().test()
        val sent = vm.states.filter { it.isEmailSelected && it.isSocialSelected }.test()
        val profile = EditorSocialProfile("p-1", 7L, SocialNetwork.FACEBOOK, "page-1", "fb-user-1", "Ann's Bakery", null, true, null, true, null)
        listOf(
            Action.Init(listOf(Channel.EMAIL, Channel.SOCIAL), null), Action.SetTitle("Spring bread"), Action.TextChanged("Fresh bread at 7"),
            Action.ReturnedUri("https://files.example/bread.png"), Action.ToggleOn(Channel.EMAIL), Action.ToggleOn(Channel.SOCIAL),
            Action.EmailDetailsSelected(CombinationEmailDetails("Fresh bread", "", listOf("list-1"), null, "Ann", "ann@example.com", "ann@example.com")),
            Action.ProfilesSelected(listOf(SocialProfileForPost(profile, SocialNetwork.FACEBOOK, true))), Action.SendCampaign,
        ).forEach(vm.actions::accept)

        sent.awaitCount(1)
        assertEquals(Effect.SendSuccess, effects.values().last())
        val email = gateway.store.table("campaigns").values.single { it["name"] == "Spring bread" }
        val activity = gateway.store.table("email_activities")[email["primaryActivityId"]]!!
        assertEquals(listOf("Fresh bread", blank, listOf("list-1")), listOf(activity["subject"], activity["template_id"], activity["contact_list_ids"]))
        assertNotNull(gateway.store.table("email_schedules")[email["primaryActivityId"]])
        val document = Json.write(gateway.store.table("cpeDocuments")[activity["document_id"]]!!["document"]!!)
        assertTrue(document, "\"content\":\"<p>Fresh bread at 7</p>\"" in document && "\"src\":\"https://files.example/bread.png\"" in document)
        val post = gateway.store.table("social_posts").values.single()
        val part = (post["profile_posts"] as List<*>).single() as Map<*, *>
        assertEquals("Fresh bread at 7", part["text"])
        assertEquals(listOf("p-1"), (part["profiles"] as List<*>).map { (it as Map<*, *>)["profile_id"] })
    }
}
