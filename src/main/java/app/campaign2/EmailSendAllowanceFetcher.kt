/*
 * Wraps the suspending allowance check in an Rx Single that carries a Result. Ordinary errors are
 * logged and become failed Results instead of stream errors. Cancellation still propagates.
 */
package app.campaign2

import app.drasarel.DrasaRelService
import app.flow.ClientRequestHandler
import app.util2.AppLog
import com.melvevex.drasarel.FeatureAllowance
import io.reactivex.rxjava3.core.Single
import java.util.concurrent.CancellationException
import kotlinx.coroutines.rx3.rxSingle

class EmailSendAllowanceFetcher(private val drasaRel: DrasaRelService) : GetEmailSendAllowanceUseCase {

    override operator fun invoke(): Single<Result<FeatureAllowance>> = rxSingle {
        try {
            // The !! turns a null allowance into an exception, which the catch below logs and
            // returns as a failure.
            Result.success(drasaRel.checkAllowance(ClientRequestHandler())!!)
        } catch (ex: CancellationException) {
          // Rethrown so that rxSingle ends the coroutine instead of reporting cancellation as a
          // failed Result.
          throw ex
        } catch (ex : Exception) {
            AppLog.logErrorWithException(ex, "Failed to get email send allowance from DrasaRel. Feature: EmailSendEntitlement, Error: ${ex.message}")
            Result.failure(ex)
        }
    }

}
