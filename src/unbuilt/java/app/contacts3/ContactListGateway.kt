package app.contacts3

import app.api2.ResponseMapper
import com.melvevex.appgateway.contacts.ContactList
import com.melvevex.appgateway.contacts.ContactsApi
import xy.t_2

class ContactListGateway(
    private val contactsService: ContactsApi
) : GetContactListUseCase {

    /**
     * isNotWithCount is passed straight through, and the response body is returned unchanged.
     */
    override fun fetchContactList(id: String, isNotWithCount: Boolean): t_2<ContactList> {
        return ResponseMapper.mapBodySingle(
            responseSingle = contactsService.getContactList(id, isNotWithCount)
        ) {
            it
        }
    }
}
