/*
 * Parses a small plans-and-features JSON with Moshi, using the two custom adapters, and checks how
 * each feature cell and each localized title comes out.
 */
package com.melvevex.toolkit.account.plans.models

import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Locale

/** How the plans-and-features document (remote config) becomes the table the plans sheet shows. */
class PlansFeaturesParsingTest {
    private val adapter = Moshi.Builder()
        .add(LocalizedTextJsonAdapter())
        .add(FeatureValueJsonAdapter())
        .build()
        .adapter(PlansFeaturesDocument::class.java)

    @Test
    fun featureCellsBecomeChecksTextsOrNotAvailable() {
        // The five cells are a boolean, an NA string with spaces around it, an upper-case TRUE
        // string, a per-language object and a plain string; the assertions show that the spaces
        // and the case are ignored.
        val json = """{"version":3,"app":{"plans":[{"name":{"en":"Lite","fr":"Léger"},"highlighted":true}],
            "sections":[{"title":"Email","features":[{"title":"Sends",
            "values":[true," NA ","TRUE",{"en":"Up to 5"},"Unlimited"]}]}]}}"""
        val table = adapter.fromJson(json)!!.app!!
        val values = table.sections[0]!!.features[0].values

        assertEquals(FeatureAvailability.BooleanAvailability(true), values[0])
        assertEquals(FeatureAvailability.NotAvailable, values[1])
        assertEquals(FeatureAvailability.BooleanAvailability(true), values[2])
        // Locale.US picks the object's en entry, and the plain string resolves to its own text.
        assertEquals("Up to 5", (values[3] as FeatureAvailability.TextAvailability).localizedText.resolve(Locale.US))
        assertEquals("Unlimited", (values[4] as FeatureAvailability.TextAvailability).localizedText.resolve(Locale.US))
        // Locale.FRANCE picks the fr entry; the plain-string section title resolves to its own
        // text in that locale too.
        assertEquals("Léger", table.plans[0]!!.name!!.resolve(Locale.FRANCE))
        assertEquals("Email", table.sections[0]!!.title!!.resolve(Locale.FRANCE))
    }
}
