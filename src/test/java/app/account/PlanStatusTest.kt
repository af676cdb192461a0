/*
 * Tests how PlanInfo turns its status code and expiry date into an AccountStatus and a count of
 * trial days. A helper builds plans in which only the status and expiry vary. Expiry dates fall at
 * local noon a whole number of days from today, so the day counts do not depend on the time the
 * test runs.
 */
package app.account

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Date
import java.time.LocalDate
import java.time.ZoneId

/** The trial and cancelled status the account screens and plan checks read from the plan details. */
class PlanStatusTest {
    /**
     * The arguments are positional; only status and expiry differ between cases, and the rest are
     * fixed.
     */
    private fun plan(status: String, expires: Date) =
        PlanInfo(status, emptyList(), expires, null, 1, 2, "PLUS", null)

    private fun noonIn(days: Long): Date =
        Date.from(LocalDate.now().plusDays(days).atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant())

    @Test
    fun statusCodesGiveTrialCancelledEndedOpen() {
        val inTenDays = noonIn(10)
        // " t" maps to Trial despite its leading space and lower case, and "e" maps to TrialEnded,
        // so codes are matched after trimming and without regard to case; the empty code maps to
        // Unknown.
        assertTrue(plan(" t", inTenDays).resolvePlanType() is AccountStatus.Trial)
        assertSame(AccountStatus.Cancelled, plan("C", inTenDays).resolvePlanType())
        assertSame(AccountStatus.TrialEnded, plan("e", inTenDays).resolvePlanType())
        assertSame(AccountStatus.Open, plan("O", inTenDays).resolvePlanType())
        assertSame(AccountStatus.Unknown, plan("", inTenDays).resolvePlanType())
    }

    @Test
    fun trialDaysCountOnlyForARunningTrial() {
        val inTenDays = noonIn(10)
        val threeDaysAgo = noonIn(-3)
        // An expired trial counts 0 days, not −3, and a cancelled plan counts 0 even with a future
        // date.
        assertEquals(0, plan("T", threeDaysAgo).getDaysUntilTrialEnd())
        assertEquals(0, plan("C", inTenDays).getDaysUntilTrialEnd())
        assertEquals(0, (plan("T", threeDaysAgo).resolvePlanType() as AccountStatus.Trial).daysRemaining)
    }
}
