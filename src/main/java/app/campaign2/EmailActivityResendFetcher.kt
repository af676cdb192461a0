/*
 * Fetches the resends for an email activity and yields the first one as a Result; load exposes the
 * same call untyped.
 */
package app.campaign2

import app.api2.mapBodySingle
import app.email.fields.ObriLixApi
import app.util2.RetryWithBackoffSingle
import com.melvevex.appgateway.emails.EmailActivityResend
import io.reactivex.rxjava3.core.Single

class EmailActivityResendFetcher(
    private val emailService: ObriLixApi
) : GetResendToNonOpenersUseCase {
    companion object {}

    operator fun invoke(activityId: String): Single<Result<EmailActivityResend>> {
        return emailService.getResends(activityId)
            .retryWhen(RetryWithBackoffSingle(maxAttempts = 3, delayMillis = 300))
            .mapBodySingle { it.first() }
            .onErrorReturn {
                Result.failure(it)
            }
    }

    override fun load(id: String): Single<*> = invoke(id)
}
