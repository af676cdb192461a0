/*
 * Converts ContactListDetails to the API model and sends it as an update for the list's id. On a
 * successful HTTP response it reports an UPDATED ChangeEvent to the CampaignObserver. It returns
 * the raw Retrofit Response rather than a Result, so callers inspect the status themselves.
 */
package app.contacts3

import app.address.ContactListDetails
import com.melvevex.appgateway.contacts.ContactList
import app.address.toContactList
import app.changeevent.ChangeEvent
import app.changeevent.ChangeType
import com.melvevex.appgateway.contacts.ContactsApi
import io.reactivex.rxjava3.core.Single
import retrofit2.Response

class ContactListUpdater(
    private val contactsService: ContactsApi,
    private val notifyContactListChange: CampaignObserver
) : UpdateContactListUseCase {

    override fun updateContactList(contactListDetails: ContactListDetails): Single<Response<ContactList>> {
        val contactList = contactListDetails.toContactList()
        return contactsService.updateContactList(contactListDetails.id, contactList).doOnSuccess {
            // doOnSuccess also fires for non-2xx responses, and this check keeps a rejected update
            // from announcing a change.
            if (it.isSuccessful) {
                notifyContactListChange.onUpdate(
                    ChangeEvent(
                        changeType = ChangeType.UPDATED,
                        contactListDetails.id
                    )
                )
            }
        }
    }

}
