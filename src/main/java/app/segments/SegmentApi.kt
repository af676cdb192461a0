/*
 * Declares a Retrofit GET that fetches segments as one Rx Single wrapping the raw HTTP response.
 */
package app.segments

import retrofit2.http.Query
import app.api2.ItemList
import com.melvevex.appgateway.segments.SegmentCollection
import retrofit2.Response
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET

interface SegmentApi {
    /**
     * Only type must be supplied; limit and sort order fall back to defaults.
     */
    @GET("v1/segments/segments")
    fun getSegments(
        @Query("limit") limit: Int = 1000,
        @Query("sort_by") sortBy: String = "name",
        @Query("type") type: ItemList,
    ): Single<Response<SegmentCollection>>
}
