/*
 * Fetches recommended subject lines or preheaders for an activity from the email service, with the
 * requested message part choosing the call. Each branch maps the response with its own extractor.
 * RxJava's onErrorReturn then turns any error into a failed Result, so subscribers receive a
 * success value instead of an error signal.
 */
package app.email

import app.api2.mapBodySingle
import app.email.fields.ObriLixApi
import com.melvevex.appgateway.emails.ContentRecommendations
import io.reactivex.rxjava3.core.Single

class ContentRecommendationRepository(private val emailService: ObriLixApi) : MessageFactory {

    override fun create(
        activityId: String, type: MessagePart, subject: String, limit: Int
    ): Single<Result<List<String>?>> {

        return when (type) {
            MessagePart.SUBJECT_LINE ->
                emailService.getSubjectLineRecommendations(activityId, limit)
                    .mapBodySingle(::extractSubjectLines)
                    .onErrorReturn(::subjectLineError)

            // Only the preheader request takes the subject; the subject-line branch ignores it.
            MessagePart.PRE_HEADER -> emailService.getPreheaderRecommendations(activityId, subject, limit)
                .mapBodySingle(::extractPreheaders)
                .onErrorReturn(::preheaderError)
        }
    }

    private fun extractSubjectLines(message: ContentRecommendations): List<String>? = message.recommendations
    private fun subjectLineError(error: Throwable) = Result.failure<List<String>?>(error)

    private fun extractPreheaders(message: ContentRecommendations): List<String>? = message.recommendations
    private fun preheaderError(error: Throwable) = Result.failure<List<String>?>(error)
}
