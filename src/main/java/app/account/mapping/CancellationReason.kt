package app.account.mapping

/**
 * Fields are copied one to one from CancelReason.
 */
data class CancellationReason(
    val id: Int,
    val description: String,
)
