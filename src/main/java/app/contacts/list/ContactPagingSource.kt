/*
 * Loads contacts page by page for the Paging library, keyed by a cursor string. Each load picks
 * one of four sources: filter criteria present or absent, crossed with a cursor present or absent.
 * It then awaits the resulting Rx Single on the given scheduler. Its Result becomes a page or an
 * error, and the callbacks receive the first page's total and any failure.
 */
package app.contacts.list

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.api2.ItemList
import app.api2.extractCursor
import app.contacts2.ContactSortField
import app.contacts3.ContactSearchService
import app.contacts3.GetContactsUseCase
import com.melvevex.appgateway.contacts.ContactCollection
import io.reactivex.rxjava3.core.Single
import com.melvevex.appgateway.contacts.Contact
import com.melvevex.appgateway.contacts.ContactFilterCriteria
import io.reactivex.rxjava3.core.Scheduler
import kotlinx.coroutines.rx3.await

/**
 * pageSize is sent only on the first request of each path; continuation calls pass just the
 * cursor.
 */
class ContactPagingSource(
    private val filterContactsUseCase: ContactSearchService,
    private val getContactsUseCase: GetContactsUseCase,
    private val filterCriteria: ContactFilterCriteria?,
    private val sortOrder: ContactSortField,
    private val pageSize: Int,
    private val listId: String?,
    private val includeHidden: Boolean,
    private val backgroundScheduler: Scheduler,
    private val onContactsCount: (Long) -> Unit,
    private val onPageError: (Throwable) -> Unit,
) : PagingSource<String, Contact>() {
    override suspend fun load(params: LoadParams<String>): LoadResult<String, Contact> {
        val continuationCursor = params.key

        // With criteria, the first page comes from filter and later pages pass the cursor to
        // searchByName; without criteria, the first page comes from queryContacts, scoped to
        // listId when set, and later pages from getContactCollectionForList.
        val pageStream = when {
            filterCriteria != null && continuationCursor != null ->
                filterContactsUseCase.searchByName(continuationCursor) as Single<Result<ContactCollection>>
            filterCriteria != null ->
                filterContactsUseCase.filter(filterCriteria, sortOrder, includeHidden, pageSize) as Single<Result<ContactCollection>>
            continuationCursor == null ->
                getContactsUseCase.queryContacts(
                    listId?.let { ItemList(listOf(it)) },
                    null,
                    sortOrder,
                    pageSize,
                )
            else ->
                getContactsUseCase.getContactCollectionForList(continuationCursor, true)
        }

        // subscribeOn moves the upstream work onto backgroundScheduler; await suspends until the
        // Single emits, and an error raised by the Single itself is thrown rather than folded
        // below.
        val pageResult = pageStream.subscribeOn(backgroundScheduler).await()
        // Paging runs forward only: prevKey is always null, and a null cursor from links ends the
        // list. On failure the error callback runs before Paging receives the error.
        return pageResult.fold(
            onSuccess = { collection ->
                // The total count is only reported for the first page
                if (continuationCursor == null) {
                    // A null contactsCount is reported as 0.
                    onContactsCount(collection.contactsCount ?: 0L)
                }
                LoadResult.Page(
                    data = collection.contacts,
                    prevKey = null,
                    nextKey = collection.links?.extractCursor(),
                )
            },
            onFailure = { err ->
                onPageError(err)
                LoadResult.Error(err)
            },
        )
    }

    /**
     * Returning null means a refresh does not resume from a cursor taken from the current state.
     */
    override fun getRefreshKey(state: PagingState<String, Contact>): String? = null

    companion object
}
