/*
 * Deletes a contact list through the API, with flags for also deleting its contacts and for making
 * the deletion permanent. When the HTTP response is successful, it publishes a DELETED ChangeEvent
 * for the list id on the shared subject. The event is sent from doOnSuccess before mapBodySingle
 * turns the response into a Result of the returned Activity.
 */
package app.contacts3

import io.reactivex.rxjava3.subjects.PublishSubject
import app.api2.ResponseMapper.mapBodySingle
import app.changeevent.ChangeEvent
import app.changeevent.ChangeType
import com.melvevex.appgateway.contacts.Activity
import com.melvevex.appgateway.contacts.ContactsApi
import io.reactivex.rxjava3.core.Single
import retrofit2.Response

class ContactListDeleter(
    private val contactsService: ContactsApi,
    private val contactListEvents: PublishSubject<ChangeEvent>
) : DeleteContactListUseCase {

    override operator fun invoke(
        contactListId: String,
        deleteContacts: Boolean,
        permanentDelete: Boolean
    ): Single<Result<Activity>> {
        return mapBodySingle(
            contactsService.deleteContactList(contactListId, deleteContacts, permanentDelete)
                .doOnSuccess {
                    notifyContactListDeleted(contactListId, it)
                }

        ) { activity ->
            returnActivity(activity)
        }
    }

    private fun returnActivity(activity: Activity) = activity



    private fun notifyContactListDeleted(contactListId: String, it: Response<Activity>) {
        // An HTTP error response publishes no event, so subscribers only hear of deletions the
        // server accepted.
        if (it.isSuccessful)
            contactListEvents.onNext(
                ChangeEvent(
                    changeType = ChangeType.DELETED,
                    contactListId
                )
            )
    }

}
