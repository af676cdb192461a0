package app.reporting

import com.melvevex.appgateway.reporting.EmailReportingSummary
import java.time.LocalDateTime

/**
 * Takes two date-times and answers the email reporting summary for that range.
 */
fun interface DateRangeQuery {
    suspend fun query(
        localDateTime: LocalDateTime,
        localDateTime2: LocalDateTime): Result<EmailReportingSummary>
}
