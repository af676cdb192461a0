package app.thumbnail

import com.melvevex.appgateway.thumbnail.Thumbnail

interface ThumbnailApi {
    /**
     * Width and height share one path segment, e.g. size/200x150.
     */
    @z80.f_2("v1/thumbnailsvc/thumbnail/activity/{activityId}/size/{width}x{height}")
    fun getThumbnail(
        @z80.s_2("activityId") activityId: String,
        @z80.s_2("width") width: Int,
        @z80.s_2("height") height: Int,
        @z80.t_2("modifiedOn") modifiedOn: Long,
        @z80.t_2("imageFormat") imageFormat: String? = null,
    ): xy.t_2<u80.x_2<Thumbnail>>
}
