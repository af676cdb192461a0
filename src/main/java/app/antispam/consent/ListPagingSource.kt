/*
 * Pages over an in-memory contact list, filters it by a search query and returns all matches as a
 * single page. Each non-empty-list result is also passed to onPageData, so the caller sees exactly
 * what was loaded.
 */
package app.antispam.consent

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.address.BasicDeviceContactInfo
import app.address.ContactDetails

internal class ListPagingSource(
    private val contacts: List<ContactDetails>?,
    private val query: String?,
    private val onPageData: (List<BasicDeviceContactInfo>) -> Unit,
) : PagingSource<String, BasicDeviceContactInfo>() {

    override fun getRefreshKey(state: PagingState<String, BasicDeviceContactInfo>): String? = null

    override suspend fun load(
        params: LoadParams<String>,
    ): LoadResult<String, BasicDeviceContactInfo> {
        // A null list gives an empty page and does not call onPageData.
        return if (contacts == null) {
            LoadResult.Page(data = emptyList(), prevKey = null, nextKey = null)
        } else if (query.isNullOrBlank()) {
            onPageData(contacts.toSearchItems())
            LoadResult.Page(data = contacts.toSearchItems(), prevKey = null, nextKey = null)
        } else {
            // Case-insensitive substring match on email or display name, so the query "SMI" keeps
            // "Ann Smith". The query is not trimmed, so any trailing space must match too.
            val data = contacts.toSearchItems().filter {
                it.email.contains(query, ignoreCase = true) ||
                    it.displayName.contains(query, ignoreCase = true)
            }
            onPageData(data)
            LoadResult.Page(data = data, prevKey = null, nextKey = null)
        }
    }
}
