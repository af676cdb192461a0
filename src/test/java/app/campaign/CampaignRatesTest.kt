/*
 * Checks values ObriLixPerformance derives from its data. A rate absent from overallPercents reads
 * as zero, and an empty stats map gives a zero send count. The primary email and resend activities
 * are found by their role string.
 */
package app.campaign

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.util.Date

/** The rates and activities the results screen reads from a campaign's performance data. */
class CampaignRatesTest {
    private fun activity(id: String, role: String) =
        ObriLixActivityPerformanceData(id, role, emptyMap(), emptyMap(), Date(0))

    @Test
    fun missingRatesAreZero() {
        val performance = ObriLixPerformance(activities = emptyList(), overallStats = emptyMap(),
            overallPercents = mapOf("open_rate" to 42.5), lastRefresh = Date(0))
        assertEquals(0.0, performance.proxyOpenRate, 0.0)
        assertEquals(0, performance.sendCount)
    }

    @Test
    fun primaryAndResendActivitiesAreFoundByRole() {
        val performance = ObriLixPerformance(
            activities = listOf(activity("a1", "primary_email"), activity("a2", "resend"), activity("a3", "primary_email")),
            overallStats = emptyMap(), overallPercents = emptyMap(), lastRefresh = Date(0),
        )
        // With two primary_email activities, the first in list order is returned.
        assertEquals("a1", performance.findPrimaryEmail()?.activityId)
        assertEquals("a2", performance.findResend()?.activityId)
        // With no activities, findResend gives null rather than throwing.
        assertNull(performance.copy(activities = emptyList()).findResend())
    }
}
