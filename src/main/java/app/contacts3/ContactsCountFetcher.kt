/*
 * Requests the account's contact count and reduces the response body to its total, wrapped in a
 * Result by mapBodySingle.
 */
package app.contacts3

import app.api2.ResponseMapper.mapBodySingle
import com.melvevex.appgateway.contacts.ContactsApi
import com.melvevex.appgateway.contacts.ContactsCount
import io.reactivex.rxjava3.core.Single

class ContactsCountFetcher(
    private val contactService: ContactsApi
) : ProviderSupplier {

    override operator fun invoke(): Single<Result<Int>> {
        return mapBodySingle(
            single = contactService.getContactsCount()
        ) { contactsCount ->
            toCount(contactsCount)
        }
    }

    /**
     * Only total is kept, and any other fields of ContactsCount are dropped.
     */
    private fun toCount(contactsCount: ContactsCount) = contactsCount.total
}
