/*
 * Saves brand colours through BrandColorsProvider against a local gateway stub, using a client
 * signed in to that stub, then reads them back. Each test checks the saved list two ways: through
 * the assets provider's brand kit and, in the first test, straight from the stub's brand_assets
 * table. Both the response and the stored row are therefore covered.
 */
package ixvitra

import app.api2.ApiClient
import com.squareup.moshi.Moshi
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import stubs.gateway.GatewayServer

class BrandKitColorsTest {

    /**
     * JUnit creates a new test instance for each test, so each test gets its own stub and store,
     * and no colours carry over between tests.
     */
    private val gateway = GatewayServer()
    private lateinit var client: ApiClient

    @Before
    fun start() {
        gateway.start()
        gateway.store.addUser("ann", "secret")
        // Sign-in only works after addUser; the !! makes setup fail at once if the store refuses
        // the pair.
        val token = gateway.store.signIn("ann", "secret")!!.accessToken
        client = ApiClient(ApiClient.baseUrlFor("public"), { token }, "toolkit-test",
            HttpLoggingInterceptor.Level.NONE, moshi = Moshi.Builder().build(), log = {})
    }

    @After
    fun stop() = gateway.shutdown()

    @Test
    fun savedBrandColorsComeBackWithTheBrandKit() {
        val saved = BrandColorsProvider(client.lanreZoService).update(listOf("#FF0000", "#00FF00")).blockingGet()

        assertEquals(listOf("#FF0000", "#00FF00"), saved.getOrThrow())
        val kit = LanreZoAssetsProvider(client.lanreZoService)().blockingGet().getOrThrow()
        assertEquals(listOf("#FF0000", "#00FF00"), kit.colors)
        assertEquals(listOf("#FF0000", "#00FF00"), gateway.store.table("brand_assets")["ann"]!!["colors"])
    }

    @Test
    fun anInvalidColourIsRefusedAndTheKitKeepsItsColours() {
        val provider = BrandColorsProvider(client.lanreZoService)
        // The first save gives the kit a known list, so the test can see that a refused update
        // leaves that list in place.
        provider.update(listOf("#123456")).blockingGet()

        assertTrue(provider.update(listOf("red")).blockingGet().isFailure)
        assertEquals(listOf("#123456"), LanreZoAssetsProvider(client.lanreZoService)().blockingGet().getOrThrow().colors)
    }
}
