/*
 * Fetches a contact list by id from ContactsApi, passing isNotWithCount straight through, and
 * returns it unchanged as a Single of Result built by ResponseMapper.
 */
package app.contacts3

import app.api2.ResponseMapper
import com.melvevex.appgateway.contacts.ContactList
import com.melvevex.appgateway.contacts.ContactsApi
import io.reactivex.rxjava3.core.Single

class ContactListGateway(
    private val contactsService: ContactsApi
) : GetContactListUseCase {

    override fun fetchContactList(id: String, isNotWithCount: Boolean): Single<Result<ContactList>> {
        return ResponseMapper.mapBodySingle(
            single = contactsService.getContactList(id, isNotWithCount)
        ) {
            it
        }
    }
}
