/*
 * Creates a contact list from its details; the raw Retrofit Response lets callers check both
 * status and body.
 */
package app.contacts3

import app.address.ContactListDetails
import com.melvevex.appgateway.contacts.ContactList
import retrofit2.Response
import io.reactivex.rxjava3.core.Single

interface CreateContactListUseCase {
    fun createContactList(contactListDetails: ContactListDetails): Single<Response<ContactList>>
}
