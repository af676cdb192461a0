package app.contacts3

import app.api2.mapBodySingle
import app.contacts2.ContactSortField
import com.melvevex.appgateway.contacts.ContactCollection
import com.melvevex.appgateway.contacts.ContactFilterCriteria
import com.melvevex.appgateway.contacts.ContactsApi
import io.reactivex.rxjava3.core.Single

class ContactSearchRepository(
    private val contactsService: ContactsApi
) : ContactSearchService {

    /**
     * Search contacts with filter criteria and sort order.
     *
     * @param criteria The filter criteria for narrowing results
     * @param sortOrder The sort order of the results
     * @param ascending Whether to sort ascending (true) or descending (false)
     * @param pageSize Maximum number of results per page
     */
    override fun filter(
        criteria: ContactFilterCriteria,
        sortOrder: ContactSortField,
        ascending: Boolean,
        pageSize: Int
    ): Single<Result<ContactCollection>> {
        // The body passes through unchanged, and mapBodySingle only wraps it in a Result. The
        // third argument is always null here.
        return contactsService.filterContacts(criteria, pageSize, null, ascending, sortOrder)
            .mapBodySingle { it }
    }

    /**
     * Get a page of contacts using a pagination cursor.
     *
     * @param cursor The pagination cursor
     */
    override fun searchByName(cursor: String): Single<Result<ContactCollection>> {
        // Only the cursor is sent. The criteria, sort order and page size from searchContacts are
        // not repeated.
        return contactsService.getContactsByCursor(cursor)
            .mapBodySingle { it }
    }
}
