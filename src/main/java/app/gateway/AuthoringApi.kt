/*
 * Declares Retrofit calls to an authoring service that fetch a template preview, fetch a document
 * bundle, update a document and list template packages. Each returns an RxJava Single wrapping the
 * full Retrofit Response, so callers check status codes and headers and handle non-success replies
 * themselves.
 */
package app.gateway

import com.melvevex.appgateway.authoring.DocumentBundle
import com.melvevex.appgateway.authoring.DocumentPackages
import com.melvevex.appgateway.authoring.DocumentWithMetadata
import com.melvevex.appgateway.authoring.TemplatePreview
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.PUT
import retrofit2.http.Query
import io.reactivex.rxjava3.core.Single
import retrofit2.Response

interface AuthoringApi {

    @GET("v1/templates/{templateId}/preview")
    fun getTemplatePreview(
        @Path("templateId") templateId: String
    ): Single<Response<TemplatePreview>>

    @GET("v1/cpe/account/documents/{documentId}/bundle")
    fun getDocumentBundle(
        @Path("documentId") documentId: String
    ): Single<Response<DocumentBundle>>

    /**
     * The stale_document_check=true query is fixed in the path, and lastModified travels in the
     * Document-Last-Modified header.
     */
    @PUT("v1/cpe/account/documents/{documentId}?stale_document_check=true")
    fun updateDocument(
        @Path("documentId") documentId: String,
        @Body document: DocumentWithMetadata,
        @Header("Document-Last-Modified") lastModified: String
    ): Single<Response<Unit>>

    /**
     * With both defaults, a bare call requests the Released package.
     */
    @GET("v1/cpe/account/packages/{packageName}")
    fun getTemplatePackages(
        @Path("packageName") packageName: String = "Released",
        @Query("application_id") applicationId: String = "YOUR_APPLICATION_ID"
    ): Single<Response<DocumentPackages>>

    companion object
}
