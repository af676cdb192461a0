/*
 * Both functions suspend and then return a Single of a ContactCollection Result, so a coroutine
 * makes the call and the Single is subscribed afterwards: one takes a cursor and an archived flag,
 * the other list ids, status, sort field and a limit.
 */
package app.contacts3

import app.api2.ItemList
import app.contacts2.ContactSortField
import app.contacts2.ContactStatus
import com.melvevex.appgateway.contacts.ContactCollection
import io.reactivex.rxjava3.core.Single

interface GetContactsUseCase {
    suspend fun getContactCollectionForList(cursor: String?, archivedStatus: Boolean): Single<Result<ContactCollection>>
    suspend fun queryContacts(listIdList: ItemList?, statusType: ContactStatus?, sortValue: ContactSortField?, limit: Int): Single<Result<ContactCollection>>
}
