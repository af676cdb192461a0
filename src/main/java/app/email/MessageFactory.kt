package app.email

import io.reactivex.rxjava3.core.Single

/**
 * Fetches recommended texts for one part of an email activity (subject line or preheader).
 */
interface MessageFactory {
    fun create(
        activityId: String,
        messagePart: MessagePart,
        campaignName: String,
        recommendationCount: Int,
    ): Single<Result<List<String>?>>
}
