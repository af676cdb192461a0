/*
 * Pairs an optional delay in minutes with a resend subject and gives it value semantics through
 * hand-written equals, hashCode and toString.
 */
package campaign.content

class EmailActivityResendSchedule2 constructor(
    val delayMinutes: Int?,
    val resendSubject: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EmailActivityResendSchedule2) return false

        if (delayMinutes != other.delayMinutes) return false
        if (resendSubject != other.resendSubject) return false
        return true
    }

    /**
     * A null delayMinutes hashes as 0, so equal instances, including ones with null delays, share
     * a hash.
     */
    override fun hashCode(): Int {
        var result = delayMinutes?.hashCode() ?: 0
        result = 31 * result + resendSubject.hashCode()
        return result
    }

    override fun toString(): String {
        return "EmailActivityResendSchedule(delayMinutes=$delayMinutes, resendSubject=$resendSubject)"
    }
}
