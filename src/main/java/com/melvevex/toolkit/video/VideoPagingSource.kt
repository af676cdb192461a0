/*
 * Loads videos from the upload repository for the Paging library, keyed by a page number that
 * starts at 1. Each load asks for PAGE_SIZE videos for one page and folds the awaited result into
 * a Page with neighbour keys or into an Error carrying the failure.
 */
package com.melvevex.toolkit.video

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.melvevex.appgateway.library.Video
import app.library.upload.UploadRepository
import com.melvevex.newton.video.await

internal class VideoPagingSource(private val libraryManager: UploadRepository) :
    PagingSource<Long, Video>() {

    companion object {
        /**
         * Shared with the ViewModel's PagingConfig, and also the threshold that marks the last
         * page.
         */
        const val PAGE_SIZE = 50
    }

    override suspend fun load(params: LoadParams<Long>): LoadResult<Long, Video> {
        // The first load has no key, so it defaults to page 1.
        val pageNumber: Long = params.key ?: 1

        return libraryManager.getVideoCollections(pageNumber.toInt(), PAGE_SIZE).await()
            .fold(
                onSuccess = { listOfVideo ->
                    val data = listOfVideo.data
                    val responseNext = if (data.size < PAGE_SIZE) null else pageNumber + 1
                    val responsePrev = when(pageNumber) {
                        // For page 3 the previous key is 2 and the next is 4. Page 1 has no
                        // previous key, and a page shorter than PAGE_SIZE has no next key.
                        1L -> null
                        else -> pageNumber - 1
                    }

                    LoadResult.Page(
                        data,
                        responsePrev,
                        responseNext
                    )
                },
                onFailure = {
                    LoadResult.Error(it)
                }
            )
    }

    /**
     * Returning null makes each refresh load with a null key, which restarts at page 1 instead of
     * near the last visible item.
     */
    override fun getRefreshKey(state: PagingState<Long, Video>): Long? {
        return null
    }
}
