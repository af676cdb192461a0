/*
 * Changes the customer's organization name in two requests: it reads the current customer record,
 * then sends a copy with the new name as an update, all within one Single. Each non-success status
 * of the read is mapped to an ApiError failure without a second call. Errors raised anywhere in
 * the stream are turned into failure values by ErrorMapper, so subscribers receive a Result rather
 * than an error signal.
 */
package app.account2

import app.api2.ApiError
import app.api2.ResponseMapper
import com.melvevex.appgateway.account.AccountServiceLegacy
import io.reactivex.rxjava3.core.Single
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class OrganizationNameUpdater(
    private val accountService: AccountServiceLegacy
) : StringTaskCall {

    /**
     * The whole fetched record is copied, so every field other than the organization name is sent
     * back as it was read.
     */
    override fun startTask(organizationName: String): Single<Result<Unit>> {
        return accountService.getCustomer()
            .flatMap { response ->
                when {
                    // A successful status with a null body does not match here and falls through
                    // to the status checks; for example, a 204 with no body ends in the else
                    // branch as GeneralError with code 204.
                    response.isSuccessful && response.body() != null -> {
                        // The update's body is discarded; a failed update status ends as a
                        // failed Result.
                        accountService.updateCustomer(
                            response.body()!!.copy(organizationName = organizationName)
                        )
                            .map { updateResponse ->
                                if (updateResponse.isSuccessful) ResultWrapper.wrap(ResponseDiscarder.handleResult(updateResponse))
                                else Result.failure<Unit>(
                                    ApiError.GeneralError(
                                        ResponseMapper.errorBody(updateResponse),
                                        updateResponse.code()
                                    )
                                )
                            }
                    }
                    // A 404 on the read is reported as ApiError.Timeout, not as a not-found error.
                    response.code() == 404 -> Single.just(Result.failure(ApiError.Timeout))
                    // 409 and 400 are both passed to toApiError together with the headers, while
                    // any other status, such as 500, becomes GeneralError carrying the error body
                    // and code.
                    response.code() == 409 -> Single.just(
                        Result.failure(
                            ResponseMapper.toApiError(
                                response.headers(),
                                ResponseMapper.errorBody(response),
                                response.code()
                            )
                        )
                    )
                    response.code() == 400 -> Single.just(
                        Result.failure(
                            ResponseMapper.toApiError(
                                response.headers(),
                                ResponseMapper.errorBody(response),
                                response.code()
                            )
                        )
                    )
                    else -> Single.just(
                        Result.failure(
                            ApiError.GeneralError(
                                ResponseMapper.errorBody(response),
                                response.code()
                            )
                        )
                    )
                }
            }
            .onErrorReturn { ErrorMapper.mapError(it) }
    }

    /**
     * Only reached for a successful update status, so the Result it builds is always a success.
     */
    private object ResultWrapper {
        fun wrap(result: Unit): Result<Unit> = Result.success(result)
    }

    /**
     * Unknown host and socket timeout become NoConnection; anything else becomes GeneralError with
     * the exception text and code -1, so a -1 code marks a thrown error rather than an HTTP
     * status.
     */
    private object ErrorMapper {
        fun mapError(e: Throwable): Result<Unit> = Result.failure(
            when (e) {
                is UnknownHostException, is SocketTimeoutException -> ApiError.NoConnection
                else -> ApiError.GeneralError(e.toString(), -1)
            }
        )
    }

    private object ResponseDiscarder {
        /**
         * Returns Unit, which is exactly what ResultWrapper.wrap takes.
         */
        fun handleResult(response: Any?) {
            // Discard response
        }
    }
}
