/*
 * A Retrofit endpoint that fetches an activity's thumbnail at a given size, returned as an RxJava
 * Single wrapping the full HTTP Response.
 */
package app.thumbnail

import com.melvevex.appgateway.thumbnail.Thumbnail
import io.reactivex.rxjava3.core.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface ThumbnailApi {
    /**
     * Width and height fill the path as, for example, 320x240, and Retrofit drops a null
     * imageFormat from the query.
     */
    @GET("v1/thumbnailsvc/thumbnail/activity/{activityId}/size/{width}x{height}")
    fun getThumbnail(
        @Path("activityId") activityId: String,
        @Path("width") width: Int,
        @Path("height") height: Int,
        @Query("modifiedOn") modifiedOn: Long,
        @Query("imageFormat") imageFormat: String? = null,
    ): Single<Response<Thumbnail>>
}
