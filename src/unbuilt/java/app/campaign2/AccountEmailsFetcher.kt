/*
 * Fetches the customer's emails filtered to one confirm source type and converts them to
 * AccountEmail. The converted list is cached in a preference and then emitted.
 */
package app.campaign2

import app.api.toAccountEmail
import app.api2.ItemList
import app.api2.mapBodySingle
import app.provider.Preference
import com.melvevex.appgateway.account.AccountServiceLegacy
import com.melvevex.appgateway.account.CustomerEmail
import io.reactivex.rxjava3.core.Single

class AccountEmailsFetcher(private val accountService: AccountServiceLegacy,
                           private val accountEmailsPref: Preference<List<AccountEmail>>) : GetAccountEmailsUseCase {

    override operator fun invoke(): Single<List<AccountEmail>> = accountService.getCustomerEmails(
            ItemList(arrayOf(CustomerEmail.ConfirmSourceType.DomainKeyInfo))
    ).mapBodySingle(::convertAndSaveEmails)

    /**
     * Overwrites the preference with the whole converted list, even an empty one, before returning
     * that same list.
     */
    private fun convertAndSaveEmails(emails: List<CustomerEmail>): List<AccountEmail> {
        val mappedEmails = emails.map(CustomerEmail::toAccountEmail)
        accountEmailsPref.set(mappedEmails)
        return mappedEmails
    }

}
