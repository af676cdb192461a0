/*
 * Saves footer info to the account in three stages. First it fetches the customer and, on success,
 * updates it with the footer's organization name. Then it creates or updates the physical address,
 * and finally it writes the new address and name into the cached account preference. The first
 * stage's outcome, including network errors, is wrapped as a nested Result rather than an error
 * signal. Because of that, the address stage always runs, and its own Result decides the final
 * one.
 */
package app.service

import app.api2.ApiError
import app.api2.ResponseMapper
import app.api2.mapResponseSingle
import app.compose.FooterInfo
import app.provider.Preference
import com.melvevex.account.AccountInfo
import com.melvevex.appgateway.account.AccountServiceLegacy
import io.reactivex.rxjava3.core.Single
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class AccountInfoSynchronizer(
    private val accountInfoPref: Preference<AccountInfo?>,
    private val accountService: AccountServiceLegacy
) : AddOrUpdatePhysicalAddressUseCase {
    /**
     * A failed response or a missing body becomes a failure chosen by status code. Otherwise
     * updateCustomer receives a copy of the fetched account carrying the new organization name.
     */
    override fun create(
        footerInfo: FooterInfo,
        addressExist: Boolean
    ): Single<Result<Unit>> =
        accountService.getCustomer()
            .flatMap<Result<Result<Unit>>> { response ->
                response.body().let { account ->
                    when {
                        // A successful response with a null body also lands here. For example, a
                        // 200 with no body reaches the else branch and yields GeneralError with
                        // code 200.
                        !response.isSuccessful || account == null ->
                            when (response.code()) {
                                404 -> Single.just(Result.failure(ApiError.Timeout))
                                // The 409 and 400 branches both build their error with
                                // ResponseMapper.toApiError from the headers, error body and code.
                                // Any code not listed becomes a GeneralError holding the raw error
                                // body.
                                409 -> Single.just(
                                    Result.failure(
                                        ResponseMapper.toApiError(
                                            response.headers(),
                                            ResponseMapper.errorBody(response),
                                            response.code()
                                        )
                                    )
                                )

                                400 -> Single.just(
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

                        else -> accountService.updateCustomer(
                            account.copy(organizationName = footerInfo.organizationName)
                        ).mapResponseSingle { }
                            .map { Result.success(it) }
                    }
                }
            }
            .onErrorReturn { error ->
                when (error) {
                    is UnknownHostException, is SocketTimeoutException -> ApiError.NoConnection
                    else -> ApiError.GeneralError(error.toString(), -1)
                }.let { Result.failure(it) }
            }
            .flatMap { updateAccountInfo(addressExist, footerInfo, it) }
            .map { updateAccountInfo(footerInfo, it) }


    // The physical address is sent regardless of the customer update outcome
    private inline fun updateAccountInfo(
        addressExist: Boolean, footerInfo: FooterInfo,
        result: Result<Result<Unit>>
    ): Single<Result<Unit>> {
        // addressExist picks between updating the stored address and creating one, and the
        // response is mapped into a Single of Result<Unit>.
        return PhysicalAddressMapper.toPhysicalAddress(footerInfo).let { physicalAddress ->
            if (addressExist) accountService.updatePhysicalAddress(physicalAddress)
            else accountService.createPhysicalAddress(physicalAddress)
        }
            .mapResponseSingle { }
    }

    /**
     * If the address stage failed, that failure is returned and the preference is left untouched.
     * Otherwise the cached account is copied with the new address and name, stored, and success is
     * returned. If nothing is cached, the let receives null and null is written back.
     */
    private inline fun updateAccountInfo(
        footerInfo: FooterInfo,
        addressResult: Result<Unit>
    ) = addressResult.exceptionOrNull()?.let { addressError ->
        Result.failure<Unit>(addressError)
    } ?: accountInfoPref.get()?.let { account ->
        account.copy(
            physicalAddress = footerInfo.physicalAddress,
            organizationName = footerInfo.organizationName
        )
    }.let { updatedAccount ->
        accountInfoPref.set(updatedAccount)
        Result.success(Unit)
    }
}
