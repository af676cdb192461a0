/*
 * Plain JUnit checks of the scheduling helpers on Dates built for one fixed day in the default
 * time zone. They cover the resend window's bounds, five-minute and half-hour rounding, minute
 * differences, and choosing a sender address from a list.
 */
package app.schedule.ui

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Calendar
import java.util.Date

/** The time and address rules that scheduling and resending an email rest on. */
class ScheduleRulesTest {
    /**
     * clear() resets milliseconds and every other field first, so two Dates built with the same
     * arguments compare equal.
     */
    private fun at(hour: Int, minute: Int, second: Int = 0): Date =
        Calendar.getInstance().apply { clear(); set(2026, Calendar.MARCH, 2, hour, minute, second) }.time

    @Test
    fun resendWindowRunsFromTwelveHoursToTenDays() {
        val sent = at(9, 0)
        // 720 minutes is 12 hours and 14400 is 10 days; both bounds count as inside, and one
        // minute beyond either is outside.
        assertFalse(isInReplyWindow(addMinutes(sent, 719), sent))
        assertTrue(isInReplyWindow(addMinutes(sent, 720), sent))
        assertTrue(isInReplyWindow(addMinutes(sent, 14400), sent))
        assertFalse(isInReplyWindow(addMinutes(sent, 14401), sent))
        assertFalse(isInReplyWindow(null, sent))
    }

    @Test
    fun scheduleTimesRoundToFiveMinutes() {
        // 12:57:40 rounds down to 12:55, while 12:58 rounds up to 13:00.
        assertEquals(at(12, 55), at(12, 57, 40).roundToFiveMinutes())
        assertEquals(at(13, 0), at(12, 58).roundToFiveMinutes())
        // 12:20 goes up to 12:30, and 12:50 goes up to 13:00.
        assertEquals(at(12, 30), at(12, 20).roundToHalfHour())
        assertEquals(at(13, 0), at(12, 50).roundToHalfHour())
        assertEquals(90, minutesBetween(at(12, 0), at(13, 30)))
    }

    @Test
    fun fromAddressMatchesIgnoringCaseElseFirst() {
        val emails = listOf(EmailDetail(1, "News@Shop.example"), EmailDetail(2, "ann@shop.example"))
        // A match that ignores case returns the stored spelling, a miss returns the first entry,
        // and an empty list gives an empty string even for a null query.
        assertEquals("ann@shop.example", emails.getAddressOrFirst("ANN@shop.example"))
        assertEquals("News@Shop.example", emails.getAddressOrFirst("other@shop.example"))
        assertEquals("", emptyList<EmailDetail>().getAddressOrFirst(null))
    }
}
