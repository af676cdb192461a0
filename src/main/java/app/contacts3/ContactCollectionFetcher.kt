/*
 * Fetches contact collections from the contacts API in two ways: by paging cursor, or by a
 * filtered and sorted query with a size limit. Each call's response goes through mapBodySingle,
 * which wraps the body in a Result. The mapping lambdas return that body unchanged.
 */
package app.contacts3

import app.api2.ItemList
import app.api2.ResponseMapper.mapBodySingle
import app.contacts2.ContactSortField
import app.contacts2.ContactStatus
import com.melvevex.appgateway.contacts.ContactCollection
import com.melvevex.appgateway.contacts.ContactsApi
import io.reactivex.rxjava3.core.Single

class ContactCollectionFetcher(
    private val contactsService: ContactsApi
) : GetContactsUseCase {
    override suspend fun getContactCollectionForList(
        cursor: String?,
        archivedStatus: Boolean
    ): Single<Result<ContactCollection>> {
        // A null cursor is sent as an empty string, so a first-page request and an explicit empty
        // cursor look the same to the API.
        return mapBodySingle(
            single = contactsService.getContactsByCursor(
                cursor = cursor.orEmpty()
            )
        ) { contactCollection ->
            returnCollectionCopy(contactCollection)
        }
    }

    override suspend fun queryContacts(
        listIdList: ItemList?,
        statusType: ContactStatus?,
        sortValue: ContactSortField?,
        limit: Int
    ): Single<Result<ContactCollection>> {
        // A null statusType falls back to ContactStatus.ACTIVE, so a query with no status asks
        // only for active contacts. includeCount is always sent as true.
        return mapBodySingle(
            single = contactsService.getContacts(
                limit = limit,
                status = statusType ?: ContactStatus.ACTIVE,
                contactListIds = listIdList,
                includeCount = true,
                sortOrder = sortValue,
            )
        ) { contactCollection ->
            returnCollection(contactCollection)
        }
    }

    /**
     * Both helpers are identity mappings, so the Result holds the same ContactCollection instance
     * the API returned.
     */
    private fun returnCollection(contactCollection: ContactCollection) = contactCollection

    private fun returnCollectionCopy(contactCollection: ContactCollection) = contactCollection

}
