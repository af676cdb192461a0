/*
 * Changes the user's first and last name by reading the user, then sending a copy with the new
 * names as an update, all within one Single. When the update succeeds, it also rewrites the cached
 * BasicUserInfo preference so that local reads match the server. Read failures are mapped to
 * ApiError by status, and any error raised in the stream is turned into a failure value by
 * UserErrorMapper, so subscribers receive a Result rather than an error signal.
 */
package app.account2

import app.api2.ApiError
import app.api2.ResponseMapper
import com.melvevex.account.BasicUserInfo
import com.melvevex.appgateway.account.AccountServiceLegacy
import io.reactivex.rxjava3.core.Single
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import app.provider.Preference

class UserNameUpdater(
    private val basicUserInfoPref: Preference<BasicUserInfo?>,
    private val accountService: AccountServiceLegacy
) : StringPairTaskCall {

    override fun startTask(firstName: String, lastName: String): Single<Result<Unit>> {
        // The update is only attempted after a successful read that has a body. A successful read
        // with no body, such as a 204, falls to the status checks and ends as GeneralError with
        // code 204.
        return accountService.getUser()
            .flatMap { response ->
                when {
                    response.isSuccessful && response.body() != null -> {
                        // The copy keeps all the other fields from the fetched user. doOnSuccess
                        // runs before map, so the cache is written before the Result is emitted.
                        // If the write throws, onErrorReturn turns the throw into a failure, even
                        // though the server update already went through.
                        accountService.updateUser(
                            response.body()!!.copy(firstName = firstName, lastName = lastName)
                        )
                            .doOnSuccess { updateResponse ->
                                // Keep the locally cached user info in sync with the server
                                if (updateResponse.isSuccessful) {
                                    (basicUserInfoPref.get() as BasicUserInfo?)?.let {
                                        // The cache is written only when the update succeeded and
                                        // a BasicUserInfo is already cached; with nothing cached,
                                        // nothing is stored. A failed update status ends as a
                                        // failed Result below.
                                        basicUserInfoPref.set(
                                            it.copy(firstName = firstName, lastName = lastName)
                                        )
                                    }
                                }
                            }
                            .map { updateResponse ->
                                if (updateResponse.isSuccessful) UserResultWrapper.wrap(Unit)
                                else Result.failure<Unit>(
                                    ApiError.GeneralError(
                                        ResponseMapper.errorBody(updateResponse),
                                        updateResponse.code()
                                    )
                                )
                            }
                    }
                    // As with the organization update, a 404 on the read is reported as Timeout.
                    response.code() == 404 -> Single.just(Result.failure(ApiError.Timeout))
                    response.code() == 409 -> Single.just(
                        Result.failure(
                            ResponseMapper.toApiError(
                                response.headers(),
                                ResponseMapper.errorBody(response),
                                response.code()
                            )
                        )
                    )
                    // Both 400 and 409 go to toApiError with the headers. No auth validation
                    // marker check is made here, so a 400 never becomes Unauthorized in this
                    // class.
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
            .onErrorReturn { UserErrorMapper.mapError(it) }
    }

    /**
     * Only called for a successful update status, so it always yields success.
     */
    private object UserResultWrapper {
        fun wrap(result: Unit): Result<Unit> = Result.success(result)
    }

    /**
     * Unknown host and socket timeout become NoConnection; any other throwable, including one
     * raised by the cache write, becomes GeneralError with its text and code -1.
     */
    private object UserErrorMapper {
        /**
         * The -1 code separates thrown errors from HTTP statuses in GeneralError.
         */
        fun mapError(e: Throwable): Result<Unit> = Result.failure(
            when (e) {
                is UnknownHostException, is SocketTimeoutException -> ApiError.NoConnection
                else -> ApiError.GeneralError(e.toString(), -1)
            }
        )
    }
}
