/*
 * Exercises the text-only and text-and-image generation services against the gateway replacement's
 * content optimization API. Each test builds a signed-in ApiClient, and each service gets an
 * account-id supplier plus that API, with create() read by blocking. The tests check the texts the
 * gateway generates, the maps GeneratedContentMaps derives from the body, and the account header
 * on the recorded request. They also check that a missing account id returns code 1001 without
 * sending any request.
 */
package app.telronia

import app.ai.options.WritingTone
import app.api2.ApiClient
import com.squareup.moshi.Moshi
import contentgenerator.GeneratedContentMaps
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import stubs.gateway.GatewayServer

class ContentGenerationTest {

    private val gateway = GatewayServer()
    /**
     * Set in start only after sign-in, because the token has to exist before the client can be
     * built.
     */
    private lateinit var client: ApiClient

    @Before
    fun start() {
        gateway.start()
        gateway.store.addUser("ann", "secret")
        val token = gateway.store.signIn("ann", "secret")!!.accessToken
        client = ApiClient(ApiClient.baseUrlFor("public"), { token }, "toolkit-test",
            HttpLoggingInterceptor.Level.NONE, moshi = Moshi.Builder().build(), log = {})
    }

    @After
    fun stop() = gateway.shutdown()

    @Test
    fun generatedTextFollowsTheRequestedTopicToneAndInputs() {
        // The supplied id is what the request carries in its x-account-id header.
        val response = TextOnlyService({ "acct-1" }, client.contentOptimizationApi)
            .create("Spring sale on shoes", "announcement", mapOf("discount" to "20%"), WritingTone.Enthusiastic)
            .blockingGet()

        assertEquals(200, response.code())
        // getValue throws if the body has no "mainbody" output.
        val mainBody = response.body()!!.outputs.getValue("mainbody")
        // The text-only service asks for two choices with the advanced model.
        assertEquals(2, mainBody.size)
        // Each choice repeats the topic, every input as "key: value" and the tone's name in lower
        // case.
        assertTrue(mainBody.all { "Spring sale on shoes" in it && "discount: 20%" in it && "enthusiastic" in it })
        // What the generator screen shows (one result per main-body text) and the email preview's variables.
        assertEquals(mainBody, GeneratedContentMaps.getMainBody(response.body()!!))
        // toLocalizedMap wraps the first main-body text and each input value in a paragraph tag
        // under its key, so "20%" becomes "<p>20%</p>".
        assertEquals(mapOf("mainbody" to "<p>${mainBody[0]}</p>", "discount" to "<p>20%</p>"),
            GeneratedContentMaps.toLocalizedMap(response.body()!!))
        // takeRequest returns the request the gateway recorded, or null when none arrived.
        val request = gateway.takeRequest()!!
        assertEquals("acct-1", request.getHeader("x-account-id"))
    }

    @Test
    fun withoutAnAccountIdNoRequestIsSentAndCode1001ComesBack() {
        // The account supplier yields null.
        val response = TextAndImageService({ null }, client.contentOptimizationApi)
            .create("Spring sale", "announcement", emptyMap(), WritingTone.None)
            .blockingGet()

        assertEquals(1001, response.code())
        // The gateway recorded nothing, so the 1001 response was made without a call.
        assertNull(gateway.takeRequest())
    }
}
