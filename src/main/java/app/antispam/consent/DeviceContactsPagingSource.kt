/*
 * Feeds a Paging list of device contacts that match a search query. It fetches all results as one
 * page from the contact lookup on a background scheduler. Each load reports its outcome both to
 * the pager and to the caller's callbacks, so the caller can mirror the loaded rows or react to
 * the error.
 */
package app.antispam.consent

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.address.BasicDeviceContactInfo
import io.reactivex.rxjava3.core.Scheduler
import kotlinx.coroutines.rx3.await
import app.contacts3.ContactLookup

class DeviceContactsPagingSource(
    private val filterDeviceContactsUseCase: ContactLookup,
    private val query: String?,
    private val onPageData: (List<BasicDeviceContactInfo>) -> Unit,
    private val onPageError: (Throwable) -> Unit,
    private val backgroundScheduler: Scheduler,
) : PagingSource<String, BasicDeviceContactInfo>() {

    /**
     * Returning null makes a refresh start from a fresh first load, since the source only ever
     * produces a single page.
     */
    override fun getRefreshKey(state: PagingState<String, BasicDeviceContactInfo>): String? = null

    override suspend fun load(
        params: LoadParams<String>,
    ): LoadResult<String, BasicDeviceContactInfo> {
        // The key in params is ignored. The query is trimmed, so " bob " and "bob" give the same
        // lookup, and null passes through as null.
        val result = filterDeviceContactsUseCase.lookup(query?.trim())
            .subscribeOn(backgroundScheduler)
            .await()

        // Both keys are null, so paging stops after this one page.
        return result.fold(
            onSuccess = { data ->
                onPageData(data)
                LoadResult.Page(data = data, prevKey = null, nextKey = null)
            },
            onFailure = { error ->
                onPageError(error)
                LoadResult.Error(error)
            },
        )
    }

    companion object {
        const val PAGE_SIZE = 8
    }
}
