/*
 * Requests an email reporting summary for a caller-supplied time window and returns it as a
 * Result. The two LocalDateTime bounds are turned into Dates, the request is sent with fixed
 * over-sends, sort and paging arguments, and the response goes through the same status-to-ApiError
 * mapping as the other reporting repositories. Cancellation is rethrown; other exceptions become
 * failures.
 */
package app.reporting

import app.analytics.OverLimitKind
import app.api2.ApiError
import app.api2.ResponseMapper
import campaign.ApiSortField
import com.melvevex.appgateway.reporting.EmailReportingSummary
import com.melvevex.appgateway.reporting.EmailReportingSummaryApi
import com.melvevex.appgateway.reporting.EmailReportingSummaryRequest
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Date
import java.util.concurrent.CancellationException

class EmailReportingRepositoryImpl(
    private val reportingService: EmailReportingSummaryApi
) : DateRangeQuery {

    override suspend fun query(startAt: LocalDateTime, endAt: LocalDateTime): Result<EmailReportingSummary> {
        return try {
            // Both bounds are read in the device's default time zone, so identical LocalDateTime
            // inputs give different instants on devices set to different zones. The request
            // arguments after the two dates are fixed, so callers can vary only the window.
            val response = reportingService.fetchEmailReportingSummary(
                EmailReportingSummaryRequest(
                    Date.from(startAt.atZone(ZoneId.systemDefault()).toInstant()),
                    Date.from(endAt.atZone(ZoneId.systemDefault()).toInstant()),
                    OverLimitKind.OVER_SENDS,
                    emptyList(),
                    ApiSortField.START_AT,
                    5,
                    5,
                    null
                )
            )
            val errorMessage = ResponseMapper.errorBody(response)
            val body = response.body()
            when {
                response.isSuccessful && body != null -> {
                    Result.success(body)
                }

                response.code() == 404 -> {
                    Result.failure(ApiError.Timeout)
                }

                response.code() == 409 -> {
                    val apiError = ResponseMapper.toApiError(response.headers(), errorMessage, response.code())
                    Result.failure(apiError)
                }

                // The auth-marker check must come before the general 400 branch, because when
                // conditions are tested top to bottom and only the first match runs.
                response.code() == 400
                        && errorMessage != null
                        && errorMessage.contains("error.failed_authplatform_validation") -> {
                    Result.failure(ApiError.Unauthorized)
                }

                response.code() == 400 -> {
                    val apiError = ResponseMapper.toApiError(response.headers(), errorMessage, response.code())
                    Result.failure(apiError)
                }

                else -> {
                    Result.failure(ApiError.GeneralError(errorMessage, response.code()))
                }
            }
        } catch (e: CancellationException) {
            // The rethrow comes before the generic Exception catch so cancellation is not wrapped
            // as a failed Result.
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
