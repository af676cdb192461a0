/*
 * Fetches and updates the account customer record over HTTP, turning each Retrofit response or
 * thrown error into a Result inside an RxJava Single. fetchCustomer makes one GET request and
 * hands the response to CustomerResponseMapper. updateCustomer makes the same GET request, copies
 * the returned CustomerInfo with the new contact fields and sends it back, so the update runs only
 * after a successful read. Both methods route stream errors through a mapper that turns
 * host-lookup and socket-timeout exceptions into NoConnection. The nested objects hold the mapping
 * steps and keep no fields.
 */
package account

import app.api2.ApiClient
import app.api2.ApiError
import app.api2.ResponseMapper
import com.melvevex.appgateway.account.AccountServiceLegacy
import com.melvevex.appgateway.account.CustomerInfo
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.Response
import io.reactivex.rxjava3.core.Single

class AccountCustomerService(private val accountService: AccountServiceLegacy) : AccountCustomerApi {

    companion object {}

    override fun fetchCustomer(
        environment: String,
        authorization: String
    ): Single<Result<CustomerInfo>> {
        // The path is appended to ApiClient.baseUrlFor(environment) with no separator, so that
        // base must end in a slash; extraFields requests the logo and physical address along with
        // the other fields.
        return accountService.getCustomerByUrl(
            "${ApiClient.baseUrlFor(environment)}v1/account/customer?extraFields=companyLogo,physicalAddress",
            authorization
        )
            .flatMap(CustomerResponseMapper::mapResponse)
            .onErrorReturn(ErrorResultMapper::mapError)
    }

    override fun updateCustomer(
        environment: String,
        authorization: String,
        firstName: String,
        lastName : String,
        organizationName: String,
        contactPhoneNumber: String,
        countryCode: String
    ): Single<Result<Unit>> {
        // Reading the current record first means the fields this method does not set, such as the
        // logo and address, are sent back unchanged in the update.
        return accountService.getCustomerByUrl(
            "${ApiClient.baseUrlFor(environment)}v1/account/customer?extraFields=companyLogo,physicalAddress",
            authorization
        ).flatMap { response ->
            when {
                // Only a successful response with a non-null body leads to the update call; any
                // other status skips the write entirely.
                response.isSuccessful && response.body() != null -> {
                    accountService.updateCustomerAtUrl(
                        "${ApiClient.baseUrlFor(environment)}v1/account/customer",
                        authorization,
                        response.body()!!.copy(
                            firstName = firstName,
                            lastName = lastName,
                            contactPhone = contactPhoneNumber,
                            countryCode = countryCode,
                            organizationName = organizationName
                        )
                    ).map { updateResponse ->
                        if (updateResponse.isSuccessful) {
                            // The update body is ignored; consume returns Unit, so a successful
                            // update yields Result.success(Unit).
                            ResponseResultWrapper.wrap(ResponseConsumer.consume(updateResponse))
                        } else {
                            // A failed update becomes a GeneralError with the raw error body and
                            // status, without the header-based mapping applied to the read's 409
                            // and 400.
                            val errorBody = ResponseMapper.errorBody(updateResponse)
                            Result.failure(ApiError.GeneralError(errorBody, updateResponse.code()))
                        }
                    }
                }

                response.code() == 404 -> {
                    Single.just(Result.failure(ApiError.Timeout))
                }

                // 409 and 400 pass the headers, error body and status to
                // ResponseMapper.toApiError, which chooses the specific ApiError.
                response.code() == 409 -> {
                    val headerMap = response.headers()
                    val errorBody = ResponseMapper.errorBody(response)
                    Single.just(Result.failure(ResponseMapper.toApiError(headerMap, errorBody, response.code())))
                }

                response.code() == 400 -> {
                    val headerMap = response.headers()
                    val errorBody = ResponseMapper.errorBody(response)
                    Single.just(Result.failure(ResponseMapper.toApiError(headerMap, errorBody, response.code())))
                }

                else -> {
                    // Every other status, for example 500, becomes a GeneralError carrying the
                    // body text and that code.
                    val errorBody = ResponseMapper.errorBody(response)
                    Single.just(Result.failure(ApiError.GeneralError(errorBody, response.code())))
                }
            }
        }
            .onErrorReturn(ErrorToResultMapper::mapError)
    }

    object CustomerResponseMapper {
        /**
         * Every branch returns an already-completed Single, so flatMap triggers no further
         * request. The order of checks matches updateCustomer's, with success tested before any
         * status code.
         */
        fun mapResponse(response : Response<CustomerInfo>): Single<Result<CustomerInfo>> {
            return when {
                response.isSuccessful && response.body() != null -> {
                    Single.just(response.body()!!)
                        .map(CustomerResultWrapper::wrap)
                }
                response.code() == 404 -> {
                    Single.just(
                        Result.failure(
                            ApiError.Timeout,
                        )
                    )
                }

                response.code() == 409 -> {
                    val headerMap = response.headers()
                    val errorBody = ResponseMapper.errorBody(response)
                    Single.just(
                        Result.failure(
                            ResponseMapper.toApiError(headerMap, errorBody, response.code()),

                        ))
                }

                response.code() == 400 -> {
                    val headerMap = response.headers()
                    val errorBody = ResponseMapper.errorBody(response)
                    Single.just(Result.failure(ResponseMapper.toApiError(headerMap, errorBody, response.code())))
                }


                else -> {
                    val errorBody = ResponseMapper.errorBody(response)
                    Single.just(Result.failure(ApiError.GeneralError(errorBody, response.code())))
                }
            }
        }

        object CustomerResultWrapper {
            /**
             * Returns Result.success with the value unchanged; it is used as a method reference in
             * map.
             */
            fun <T> wrap(v: T): Result<T> {
                return Result.success(v)
            }
        }
    }

    object ErrorResultMapper {
        /**
         * UnknownHostException and SocketTimeoutException become NoConnection. Any other throwable
         * becomes a GeneralError with its toString text and code -1, because no HTTP status exists
         * in that case.
         */
        fun mapError(t: Throwable): Result<Nothing> {
            return Result.failure(
                when (t) {
                    is UnknownHostException, is SocketTimeoutException -> {
                        ApiError.NoConnection
                    }
                    else -> {
                        ApiError.GeneralError(t.toString(), -1)
                    }
                },
            )
        }
    }

    object ResponseResultWrapper {
        /**
         * Wraps the Unit from ResponseConsumer.consume as a success after an update.
         */
        fun <U> wrap(v: U): Result<U> {
            return Result.success(v)
        }
    }

    object ErrorToResultMapper {
        /**
         * The mapping is the same as ErrorResultMapper's; updateCustomer uses this copy in its
         * onErrorReturn.
         */
        fun mapError(t: Throwable): Result<Nothing> {
            return Result.failure(
                when (t) {
                    is UnknownHostException, is SocketTimeoutException -> {
                        ApiError.NoConnection
                    }
                    else -> {
                        ApiError.GeneralError(t.toString(), -1)
                    }
                },
            )
        }
    }

    object ResponseConsumer {
        // The update response body is not used; only completion matters.
        fun consume(response : Response<*>) {
        }
    }
}
