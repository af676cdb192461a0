/*
 * Makes sure an email address is registered as an account email and sends it a verification email,
 * then refreshes the stored recipient list. An address already among the stored recipients is
 * reused; otherwise it is created first. After verification, the customer emails with
 * DomainKeyInfo confirmation are fetched and stored as recipients, and a verification failure
 * overrides the fetched result.
 */
package app.campaign2

import app.api.toAccountEmail
import app.api2.ApiError
import app.api2.ItemList
import app.api2.handleResponse
import app.api2.mapResponse
import app.campaigns.picker.CampaignDraft
import app.util2.RetryWithBackoffSingle
import com.melvevex.account.AccountEmail
import com.melvevex.appgateway.account.AccountServiceLegacy
import com.melvevex.appgateway.account.CustomerEmail
import com.melvevex.appgateway.account.NewCustomerEmail
import io.reactivex.rxjava3.core.Single

class AccountEmailSyncUseCase(
    private val accountService: AccountServiceLegacy,
    private val userPrefs: CampaignDraft
) : RawFetcher {

    override operator fun invoke(emailAddress: String): Single<Result<AccountEmail>> {
        return findOrCreateAccountEmail(emailAddress)
    }

    private fun createAccountEmail(
        emailAddress: String
    ): Single<Result<AccountEmail>> {
        return accountService.createCustomerEmail(
            newCustomerEmail = NewCustomerEmail(emailAddress)
        ).retryWhen(RetryWithBackoffSingle()).flatMap {
            val customerEmail = it.body()
            // A missing body ends the flow with GeneralError(), and no verification is sent.
            if (customerEmail != null) {
                sendVerifyEmail(customerEmail.toAccountEmail())
            } else {
                Single.just(Result.failure(ApiError.GeneralError()))
            }
        }
    }

    private fun findOrCreateAccountEmail(
        emailAddress: String
    ): Single<Result<AccountEmail>> {
        // Matching uses exact string equality, so an address that differs only in letter case is
        // treated as new.
        return userPrefs.getRecipients().find {
            it.emailAddress == emailAddress
        }?.let {
            sendVerifyEmail(it)
        } ?: createAccountEmail(emailAddress)
    }

    private fun sendVerifyEmail(
        accountEmail: AccountEmail
    ): Single<Result<AccountEmail>> {
        return accountService.sendVerificationEmail(
            accountEmail.emailId
        )
            .retryWhen(RetryWithBackoffSingle())
            .mapResponse {
                it
            }.flatMap {
                fetchDomainKeyInfo(accountEmail, it)
            }
    }

    private fun fetchDomainKeyInfo(
        accountEmail: AccountEmail,
        result: Result<Int>
    ): Single<Result<AccountEmail>> {
        return accountService.getCustomerEmails(
            ItemList(
                CustomerEmail.ConfirmSourceType.DomainKeyInfo
            )
        ).retryWhen(RetryWithBackoffSingle()).handleResponse<List<CustomerEmail>, AccountEmail> { response ->
            saveCustomerEmails(accountEmail, response)
        }.map { fetched ->
            result.exceptionOrNull()?.let { Result.failure<AccountEmail>(it) } ?: fetched
        }
    }

    private fun saveCustomerEmails(
        accountEmail: AccountEmail,
        customerEmails: List<CustomerEmail>
    ): AccountEmail {
        userPrefs.setRecipients(customerEmails.map {
            it.toAccountEmail()
        })
        // The original accountEmail is returned, not an entry from the fetched list.
        return accountEmail
    }
}
