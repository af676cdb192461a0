/*
 * Sends the user's feedback on recommended subject lines and preheaders for an activity as one
 * request. It builds a feedback entry for each non-empty part and wraps them with the activity id.
 * onErrorReturn turns any error into a failed Result rather than an error signal.
 */
package app.email

import app.api2.mapBodySingle
import app.email.fields.ObriLixApi
import app.email.fields.MessageSection
import com.melvevex.appgateway.emails.Feedback
import com.melvevex.appgateway.emails.FeedbackData
import io.reactivex.rxjava3.core.Single

class FeedbackSubmitter(private val emailService: ObriLixApi) : SubmitEmailRecFeedbackUseCase {

    override fun create(
        activityId: String, subjectLine: String, selectedSubjectLines: List<String>,
        preheader: String, selectedPreheaders: List<String>
    ): Single<Result<Void>> {

        // Empty text skips its entry, so two empty strings send an empty feedback list.
        val feedbackRequest = ArrayList<Feedback>()
        if (subjectLine.isNotEmpty()) {
            feedbackRequest.add(
                Feedback(MessageSection.SUBJECT_LINE, selectedSubjectLines, subjectLine)
            )
        }
        if (preheader.isNotEmpty()) {
            feedbackRequest.add(
                Feedback(MessageSection.PREHEADER,
                    selectedRecommendedPreheaders = selectedPreheaders, preheader = preheader
                )
            )
        }

        return emailService.sendRecommendationFeedback(
            MessageSection.SUBJECT_LINE, activityId, FeedbackData(activityId, feedbackRequest)
        ).mapBodySingle(::requireVoid).onErrorReturn(::feedbackError)
    }

    /**
     * Identity mapper handed to mapBodySingle; it returns the body unchanged.
     */
    private fun requireVoid(value: Void) = value
    private fun feedbackError(error: Throwable) = Result.failure<Void>(error)
}
