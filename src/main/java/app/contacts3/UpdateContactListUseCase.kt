/*
 * Sends list details and returns the raw Retrofit Response, as CreateContactListUseCase does,
 * rather than a Result.
 */
package app.contacts3

import app.address.ContactListDetails
import com.melvevex.appgateway.contacts.ContactList
import io.reactivex.rxjava3.core.Single
import retrofit2.Response

interface UpdateContactListUseCase {
    fun updateContactList(contactListDetails: ContactListDetails): Single<Response<ContactList>>
}
