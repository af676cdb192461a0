/*
 * Makes sure an email address is on the customer account and sends its verification email,
 * returning the AccountEmail as an Rx Single of Result. If a stored recipient has the same
 * address, it is reused; otherwise the address is first created on the server. After verification
 * succeeds, the customer email list is fetched and replaces the stored recipients.
 */
package app.account2

import app.api.toAccountEmail
import app.api2.ApiError
import app.api2.ItemList
import app.api2.ResponseMapper
import app.di.AccountPrefs
import app.util2.RetryWithBackoffSingle
import com.melvevex.account.AccountEmail
import com.melvevex.appgateway.account.AccountServiceLegacy
import com.melvevex.appgateway.account.CustomerEmail
import com.melvevex.appgateway.account.NewCustomerEmail
import io.reactivex.rxjava3.core.Single
import retrofit2.Response

class AccountEmailRepository(
    private val accountService: AccountServiceLegacy,
    private val userPrefs: AccountPrefs,
) : SendVerificationEmail {

    override fun startTask(emailAddress: String): Single<Result<AccountEmail>> = findStoredEmail(emailAddress)

    private fun createEmail(emailAddress: String): Single<Result<AccountEmail>> =
        accountService.createCustomerEmail(NewCustomerEmail(emailAddress))
            .retryWhen(RetryWithBackoffSingle())
            .flatMap { response -> mapEmailResult(response) }

    // Reuses an email already stored in the preferences, otherwise creates it on the server.
    private fun findStoredEmail(emailAddress: String): Single<Result<AccountEmail>> {
        // Matching is exact string equality on the address, so an address that differs in case or
        // whitespace goes down the creation path.
        val stored = userPrefs.recipients.find { it.emailAddress == emailAddress }
        return if (stored != null) loadEmailDetails(stored) else createEmail(emailAddress)
    }

    private fun loadEmailDetails(email: AccountEmail): Single<Result<AccountEmail>> =
        ResponseMapper.mapResponseSingle(
            accountService.sendVerificationEmail(email.emailId)
                .retryWhen(RetryWithBackoffSingle())
        ) { it }
            .flatMap { fetchDomainKeyEmails(email, it) }

    /**
     * A failed verification request short-circuits to that same failure without fetching the list;
     * the Int value of a successful request is not used.
     */
    private fun fetchDomainKeyEmails(
        email: AccountEmail,
        result: Result<Int>,
    ): Single<Result<AccountEmail>> =
        result.exceptionOrNull()?.let { Single.just(Result.failure<AccountEmail>(it)) } ?:
        ResponseMapper.mapBodySingle(
            accountService.getCustomerEmails(
                ItemList(*arrayOf(CustomerEmail.Field.DomainKeyInfo)),
            ).retryWhen(RetryWithBackoffSingle())
        ) { emails -> storeEmails(email, emails) }

    private fun storeEmails(
        email: AccountEmail,
        customerEmails: List<CustomerEmail>,
    ): AccountEmail {
        // The whole recipient list is replaced by the server's list, but the email passed in is
        // returned, not its copy from the server.
        userPrefs.setRecipients(customerEmails.map { it.toAccountEmail() })
        return email
    }

    private fun mapEmailResult(response: Response<CustomerEmail>): Single<Result<AccountEmail>> =
        when (val body = response.body()) {
            // A successful response with no body still becomes a failed Result.
            null -> Single.just(Result.failure(ApiError.GeneralError()))
            else -> loadEmailDetails(body.toAccountEmail())
        }
}
