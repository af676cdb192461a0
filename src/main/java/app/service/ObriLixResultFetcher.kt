/*
 * Loads the results for a campaign id and converts them into ObriLixPerformance through toReport.
 * Any error the Single emits is returned as a failed Result carrying that throwable, so
 * subscribers receive a value rather than an error signal.
 */
package app.service

import app.api2.ResponseMapper
import app.campaign.ObriLixPerformance
import app.campaigns.picker.toReport
import app.email.fields.ObriLixApi
import com.melvevex.appgateway.emails.ObriLixResult
import io.reactivex.rxjava3.core.Single

class ObriLixResultFetcher(
    private val emailService: ObriLixApi
) : StringFactory {
    override fun create(campaignId: String): Single<Result<ObriLixPerformance>> =
        ResponseMapper.mapBodySingle(
            emailService
                .getResults(campaignId)
        ) { result ->
            result.toCampaignResult()
        }.onErrorReturn { error ->
            error.toErrorResult()
        }
}

private fun ObriLixResult.toCampaignResult() = this.toReport()

private fun Throwable.toErrorResult() =
    Result.failure<ObriLixPerformance>(this)
