/*
 * Creates a contact list through the contacts API and, when the response succeeds and carries a
 * body, publishes a CREATED change event with the new list's id on the shared subject. The event
 * is emitted in doOnSuccess, so it fires only after the request completes; error responses and
 * empty bodies emit nothing.
 */
package app.contacts3

import io.reactivex.rxjava3.subjects.PublishSubject
import app.address.ContactListDetails
import app.address.toContactList
import app.changeevent.ChangeEvent
import app.changeevent.ChangeType
import com.melvevex.appgateway.contacts.ContactList
import com.melvevex.appgateway.contacts.ContactsApi
import retrofit2.Response
import io.reactivex.rxjava3.core.Single

class ContactListCreator(
    private val contactsService: ContactsApi,
    private val contactListsEvents: PublishSubject<ChangeEvent>
) : CreateContactListUseCase {

    override fun createContactList(contactListDetails: ContactListDetails): Single<Response<ContactList>> {
        return contactsService.createContactList(contactListDetails.toContactList())
            .doOnSuccess { response -> emitCreated(response) }
    }

    private fun emitCreated(response: Response<ContactList>) {
        if (response.isSuccessful) {
            response.body()?.let { list ->
                contactListsEvents.onNext(ChangeEvent(ChangeType.CREATED, list.id))
            }
        }
    }
}
