package app.email

import io.reactivex.rxjava3.core.Single

/**
 * Sends the user's choice among the suggested subject lines and preheaders of an email activity
 * (the recommendation feedback); FeedbackSubmitter implements it.
 */
interface SubmitEmailRecFeedbackUseCase {
    fun create(
        activityId: String, subjectLine: String, selectedSubjectLines: List<String>,
        preheader: String, selectedPreheaders: List<String>
    ): Single<Result<Void>>
}
