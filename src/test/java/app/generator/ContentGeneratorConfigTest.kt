/*
 * Checks how ContentGeneratorProvider.parseContentGeneratorConfig turns the raw
 * "content_generator_config" value of a config source into a ContentGeneratorConfig. A well-formed
 * map sets the switches and template ids. A missing value, or one of the wrong type, yields
 * ContentGeneratorConfig.default. Each test builds its source with remote().
 */
package app.generator

import app.config.CompositeConfigSource
import app.config.Preferences
import com.melvevex.content.generator.model.ContentGeneratorConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ContentGeneratorConfigTest {

    /**
     * Wraps a single anonymous Preferences whose only non-null answer is getValue for
     * "content_generator_config". The given object reaches the parser as it is, for example a map,
     * null or a wrongly typed value.
     */
    private fun remote(value: Any?) = CompositeConfigSource(listOf(object : Preferences {
        override fun getString(key: String): String? = null
        override fun getValue(key: String): Any? = if (key == "content_generator_config") value else null
        override fun getBoolean(key: String): Boolean? = null
        override fun clear() = Unit
    }))

    @Test
    fun remoteConfigChoosesTheTemplatesAndSwitches() {
        val config = ContentGeneratorProvider().parseContentGeneratorConfig(remote(mapOf(
            "enabled" to false, "email_gen_enabled" to true, "beta" to false,
            "templates" to mapOf("announcement" to "a-1", "product_promotion" to "p-1", "newsletter" to "n-1"))))

        assertEquals(false, config.enabled)
        assertEquals(true, config.emailGenEnabled)
        assertEquals("a-1", config.templates.announcement)
        assertEquals("n-1", config.templates.newsletter)
    }

    @Test
    fun aMissingOrUnreadableConfigFallsBackToTheDefault() {
        assertEquals(ContentGeneratorConfig.default, ContentGeneratorProvider().parseContentGeneratorConfig(remote(null)))
        // A string where a boolean belongs makes the whole result fall back to the default, not
        // just the enabled flag.
        assertEquals(ContentGeneratorConfig.default,
            ContentGeneratorProvider().parseContentGeneratorConfig(remote(mapOf("enabled" to "yes"))))
    }
}
