package app.contacts3

import app.api2.mapBodySingle
import com.melvevex.appgateway.contacts.ContactsApi
import com.melvevex.appgateway.contacts.InUseLists
import io.reactivex.rxjava3.core.Single

class InUseListsRepository(
    private val contactsService: ContactsApi
) : GetInUseContactListsUseCase {

    /**
     * Get which of the specified contact lists are currently in use.
     *
     * Returns a list of contact list IDs that are in use from the provided list.
     *
     * @param ids The contact list IDs to check
     * @return List of contact list IDs that are currently in use
     */
    override fun getInUseLists(ids: List<String>): Single<Result<List<String>>> {
        // Only the keys of the response body are returned and their values are dropped. Order
        // follows the map's iteration order.
        return contactsService.getInUseLists(InUseLists(ids))
            .mapBodySingle { it.keys.toList() }
    }
}
