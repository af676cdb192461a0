package app.schedule.ui

/**
 * One of the account's email addresses offered as a from or reply-to address.
 */
data class EmailDetail(
    val id: Long,
    val email: String,
)
