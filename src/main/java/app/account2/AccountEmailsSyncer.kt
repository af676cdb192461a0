/*
 * Fetches the customer's email addresses with their domain key information, converts them to
 * AccountEmail, and caches the converted list in a preference before returning it as a Result.
 */
package app.account2

import app.api.toAccountEmail
import app.api2.ItemList
import app.api2.ResponseMapper
import app.provider.Preference
import com.melvevex.account.AccountEmail
import com.melvevex.appgateway.account.AccountServiceLegacy
import com.melvevex.appgateway.account.CustomerEmail
import io.reactivex.rxjava3.core.Single

class AccountEmailsSyncer(
    private val accountService: AccountServiceLegacy,
    private val accountEmailsPref: Preference<List<AccountEmail>>,
) : GetAccountEmailAddresses {

    override fun invoke(): Single<Result<List<AccountEmail>>> =
        ResponseMapper.mapBodySingle(
            accountService.getCustomerEmails(
                ItemList(*arrayOf(CustomerEmail.Field.DomainKeyInfo)),
            ),
        ) { emails ->
            val accountEmails = emails.map { it.toAccountEmail() }
            // The write is a side effect inside the mapping, done before the list is emitted.
            accountEmailsPref.set(accountEmails)
            accountEmails
        }
}
