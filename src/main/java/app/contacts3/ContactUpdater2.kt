/*
 * Updates a contact through the API. Once the response body reaches the mapper, it always notifies
 * contact listeners of an UPDATED change. It also notifies list listeners when the returned
 * contact belongs to any lists. The returned contact is then converted back to ContactDetails for
 * the Result.
 */
package app.contacts3

import app.address.ContactDetails
import app.address.toContactData
import app.address.toEditContact
import app.api2.ResponseMapper.mapBodySingle
import app.changeevent.ChangeEvent
import app.changeevent.ChangeType
import com.melvevex.appgateway.contacts.Contact
import com.melvevex.appgateway.contacts.ContactsApi
import io.reactivex.rxjava3.core.Single

class ContactUpdater2(
    private val contactsService: ContactsApi,
    private val notifyContactChange: CampaignListener,
    private val notifyContactListChange: CampaignObserver
) : UpdateContactUseCase {

    override fun updateContact(contactDetails: ContactDetails):
            Single<Result<ContactDetails>> {
        val editContact = contactDetails.toEditContact()
        return mapBodySingle(
            single = contactsService.updateContact(
                id = contactDetails.id,
                editContact
            )
        ){
            // Notifications are sent inside the mapping lambda, so they happen only when
            // mapBodySingle invokes it with a response body.
            updateContactAndNotify(it)
        }
    }
    private fun updateContactAndNotify(contact: Contact): ContactDetails {
        // The event uses the id from the server's returned contact, not the id sent in the
        // request.
        notifyContactChange.onUpdate(
            ChangeEvent(
                changeType = ChangeType.UPDATED,
                contact.contactId
            )
        )
        // The list event carries the whole membership collection, not one list id. A null or empty
        // membership list sends no list event.
        contact.listMemberships?.let {
            if (it.isNotEmpty()) {
                notifyContactListChange.onUpdate(
                    ChangeEvent(
                        changeType = ChangeType.UPDATED,
                        it
                    )
                )
            }
        }
        return contact.toContactData()
    }

}
