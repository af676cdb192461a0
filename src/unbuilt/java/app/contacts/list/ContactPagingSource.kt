package app.contacts.list

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.api2.ItemList
import app.api2.extractCursor
import app.contacts2.ContactSortField
import app.contacts3.ContactSearchService
import app.contacts3.DefaultArgsFunction
import com.melvevex.appgateway.contacts.Contact
import com.melvevex.appgateway.contacts.ContactFilterCriteria
import xy.s_2
import z30.b

/**
 * Loads contacts forward only, keyed by a cursor string; a null key means the first page.
 */
class ContactPagingSource(
    private val filterContactsUseCase: ContactSearchService,
    private val getContactsUseCase: DefaultArgsFunction,
    private val filterCriteria: ContactFilterCriteria?,
    private val sortOrder: ContactSortField,
    private val pageSize: Int,
    private val listId: String?,
    private val includeHidden: Boolean,
    private val backgroundScheduler: s_2,
    private val onContactsCount: (Long) -> Unit,
    private val onPageError: (Throwable) -> Unit,
) : PagingSource<String, Contact>() {
    override suspend fun load(params: LoadParams<String>): LoadResult<String, Contact> {
        val continuationCursor = params.key

        // Filter criteria are checked before the cursor, so every page of a filtered list stays
        // with the filter service.
        val pageStream = when {
            filterCriteria != null && continuationCursor != null ->
                filterContactsUseCase.searchByName(continuationCursor)
            filterCriteria != null ->
                filterContactsUseCase.filter(filterCriteria, sortOrder, includeHidden, pageSize)
            continuationCursor == null ->
                getContactsUseCase.execute(
                    listId?.let { ItemList(arrayOf(it)) },
                    null,
                    sortOrder,
                    pageSize,
                )
            else ->
                getContactsUseCase.executeForCursor(continuationCursor)
        }

        val pageResult = pageStream.subscribeOn(backgroundScheduler).b()
        // A null nextKey, as when links are missing, tells Paging there are no more pages.
        return pageResult.fold(
            onSuccess = { collection ->
                // The total count is only reported for the first page
                if (continuationCursor == null) {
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
     * With no refresh key, a refresh reloads from the first page and reports the count again.
     */
    override fun getRefreshKey(state: PagingState<String, Contact>): String? = null

    companion object
}
