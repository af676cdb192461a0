/*
 * Wraps one page of engagements with optional next and previous strings.
 */
package app.address

data class ContactEngagementPage(
        val contactEngagements: List<ContactEngagement>,
        val next: String? = null,
        val previous: String? = null,
)
