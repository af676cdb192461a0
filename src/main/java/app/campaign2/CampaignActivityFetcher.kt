/*
 * Loads one campaign activity by id from the email service, retrying with
 * RetryWithBackoffSingle(3, 1000) before mapBodySingle turns the response into a Result.
 */
package app.campaign2

import app.api.toActivityRecord
import app.api2.mapBodySingle as handleResponse
import app.email.fields.ObriLixApi
import app.social.ObriLixActivity2
import app.util2.RetryWithBackoffSingle
import io.reactivex.rxjava3.core.Single

class CampaignActivityFetcher(
    private val emailService: ObriLixApi
) : GetCampaignActivityUseCase {
    override fun fetch(id: String): Single<Result<ObriLixActivity2>> {
        return emailService.getActivity(id)
            .retryWhen(
                RetryWithBackoffSingle(
                    3, 1000
                )
            )
            .handleResponse {
                // Converts the response body into the activity record.
                it.toActivityRecord()
            }
    }
}
