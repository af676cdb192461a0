/*
 * Carries one cancellation reason's numeric id and its display text.
 */
package app.account.mapping

data class CancellationReasonInfo(
    val id: Int,
    val description: String,
)
