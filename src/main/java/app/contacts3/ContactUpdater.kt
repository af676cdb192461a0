package app.contacts3

import app.address.ContactDetails
import app.address.toContactData
import app.address.toEditContact
import app.changeevent.ChangeEvent
import app.changeevent.ChangeType
import app.api2.mapBodySingle
import com.melvevex.appgateway.contacts.Contact
import com.melvevex.appgateway.contacts.ContactsApi
import kotlinx.coroutines.runBlocking
import io.reactivex.rxjava3.core.Single

class ContactUpdater(
    private val contactsService: ContactsApi,
    private val refreshWidgetsUseCase: ReportTransformer,
    private val notifyContactChange: CampaignListener,
    private val notifyContactListChange: CampaignObserver
) : ContactLoader {

    /**
     * Save a contact, notify contact and list change listeners, and refresh widgets.
     *
     * @param contactDetails The contact to save
     * @return Result with the details of the saved contact
     */
    override fun load(contactDetails: ContactDetails): Single<Result<ContactDetails>> {
        val updateContact = contactDetails.toEditContact()
        return contactsService.createContact(updateContact)
            .mapBodySingle { contact -> notifyUpdated(contact) }
            .doOnSuccess { refreshWidgets(it) }
    }

    private fun notifyUpdated(contact: Contact): ContactDetails {
        // Events are sent only once a response body has been mapped into a contact.
        notifyContactChange.onUpdate(ChangeEvent(ChangeType.UPDATED, contact.contactId))
        // The list event is skipped for no or empty memberships. One event carries all of the
        // contact's memberships.
        contact.listMemberships?.takeIf { it.isNotEmpty() }?.let {
            notifyContactListChange.onUpdate(ChangeEvent(ChangeType.UPDATED, it))
        }
        return contact.toContactData()
    }

    // Blocks the calling thread until the widgets are refreshed
    private fun refreshWidgets(result: Result<ContactDetails>) {
        // Runs on whichever thread delivers the result.
        runBlocking { refreshWidgetsUseCase.transform() }
    }
}
