/*
 * Declares one suspending Retrofit POST that sends an EmailReportingSummaryRequest body and
 * returns the whole HTTP response around the summary.
 */
package com.melvevex.appgateway.reporting

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface EmailReportingSummaryApi {
    @POST("v1/reporting/email_reporting_summary")
    suspend fun fetchEmailReportingSummary(@Body request: EmailReportingSummaryRequest): Response<EmailReportingSummary>
}
