/*
 * Pairs a CampaignDocument with its save outcome: success, a failure with a possibly null cause, a
 * stale failure, or image upload errors.
 */
package app.campaign2

import app.link.CampaignDocument

data class SaveDocumentResult(
    val result: Result,
    val document: CampaignDocument
) {
    sealed class Result {
        data object Success : Result()
        data class Failure(val error: Throwable?) : Result()
        data object StaleFailure : Result()
        data class ImagesUploadFailures(val errors: List<Throwable>) : Result()
    }
}
