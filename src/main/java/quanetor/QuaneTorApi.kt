package quanetor

import com.melvevex.appgateway.quanetor.WebContent
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import io.reactivex.rxjava3.core.Single

/** API for handling QuaneTor service and fetching web content */
interface QuaneTorApi {
    /** Fetches web content from the provided URL.
     *  @param url The URL of the web page to get content from
     *  @return source emitting the Response with WebContent data */
    @GET("v1/quanetor/webcontent")
    fun fetchWebContent(@Query("url") url: String): Single<Response<WebContent>>
}
