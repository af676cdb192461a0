/*
 * Submits an account cancellation through the cancellation API as a suspend action and reports the
 * outcome as a Result<Unit> instead of throwing.
 */
package app.account2

import app.api2.ApiError
import app.util2.AppLog
import com.melvevex.appgateway.myaccount.AccountCancellation
import java.util.concurrent.CancellationException
import myaccount.api.CancellationApi

class AccountCancellationSubmitter(
    private val myAccountService: CancellationApi,
) : IntStringSuspendAction {

    override suspend fun callSuspend(reasonCode: Int, note: String?): Result<Unit> =
        try {
            // Every request asks for a confirmation email and for the cancellation to take effect
            // on the next billing date; only the reason code and note vary per call.
            val response = myAccountService.submitCancellation(
                AccountCancellation(
                    reasonId = reasonCode,
                    sendEmail = true,
                    note = note,
                    cancelOnNextBillingDate = true,
                )
            )
            if (response.isSuccessful) Result.success(Unit)
            else Result.failure(ApiError.GeneralError(response.errorBody()?.string(), response.code()))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLog.logErrorWithException(e, "failed to submit cancellation")
            Result.failure(e)
        }
}
