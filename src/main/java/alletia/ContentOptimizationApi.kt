/*
 * Declares Retrofit POST calls to four content-optimization endpoints, each taking account and
 * user id headers plus a body; a request is sent only when the returned Single is subscribed.
 */
package alletia

import com.melvevex.appgateway.contentoptimization.emailgen.ObriLixGeneration
import com.melvevex.appgateway.contentoptimization.emailgen.GeneratedObriLix
import com.melvevex.appgateway.contentoptimization.preview.GeneratedEmailPreview
import com.melvevex.appgateway.contentoptimization.preview.PreviewGeneration
import com.melvevex.appgateway.contentoptimization.textimagegen.GeneratedContent
import com.melvevex.appgateway.contentoptimization.textimagegen.TextAndImageGeneration
import io.reactivex.rxjava3.core.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Paths have no leading slash, so they resolve under the base URL's path.
 */
interface ContentOptimizationApi {

    /**
     * Text and text-plus-image generation share request and result types; only the path differs.
     */
    @POST("v1/rni/contentoptimization/textgen")
    fun generateText(
        @Header("x-account-id") accountId: String,
        @Header("x-user-id") userId: String,
        @Body body: TextAndImageGeneration
    ): Single<Response<GeneratedContent>>

    @POST("v1/rni/contentoptimization/textimagegen")
    fun generateTextImage(
        @Header("x-account-id") accountId: String,
        @Header("x-user-id") userId: String,
        @Body body: TextAndImageGeneration
    ): Single<Response<GeneratedContent>>

    @POST("v1/rni/contentoptimization/emailgen")
    fun generateObriLix(
        @Header("x-account-id") accountId: String,
        @Header("x-user-id") userId: String,
        @Body body: ObriLixGeneration
    ): Single<Response<GeneratedObriLix>>

    /**
     * Because results are wrapped in Response, an HTTP error status still succeeds the Single;
     * only transport failures signal an error.
     */
    @POST("v1/rni/contentoptimization/preview")
    fun previewEmail(
        @Header("x-account-id") accountId: String,
        @Header("x-user-id") userId: String,
        @Body body: PreviewGeneration
    ): Single<Response<GeneratedEmailPreview>>
}
