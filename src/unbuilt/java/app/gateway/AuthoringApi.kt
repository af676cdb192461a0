package app.gateway

import com.melvevex.appgateway.authoring.DocumentBundle
import com.melvevex.appgateway.authoring.DocumentPackages
import com.melvevex.appgateway.authoring.DocumentWithMetadata
import com.melvevex.appgateway.authoring.TemplatePreview
import retrofit2.http.Body
import retrofit2.http.GET
import app.http.Header
import retrofit2.http.Path
import retrofit2.http.PUT
import retrofit2.http.Query
import u80.x_2
import xy.t_2

interface AuthoringApi {

    @GET("v1/templates/{templateId}/preview")
    fun getTemplatePreview(
        @Path("templateId") templateId: String
    ): t_2<x_2<TemplatePreview>>

    @GET("v1/cpe/account/documents/{documentId}/bundle")
    fun getDocumentBundle(
        @Path("documentId") documentId: String
    ): t_2<x_2<DocumentBundle>>

    /**
     * The query flag is fixed in the path template, so every update sends
     * stale_document_check=true.
     */
    @PUT("v1/cpe/account/documents/{documentId}?stale_document_check=true")
    fun updateDocument(
        @Path("documentId") documentId: String,
        @Body document: DocumentWithMetadata,
        @Header("Document-Last-Modified") lastModified: String
    ): t_2<x_2<Unit>>

    /**
     * With both defaults a bare call asks for the Released package.
     */
    @GET("v1/cpe/account/packages/{packageName}")
    fun getTemplatePackages(
        @Path("packageName") packageName: String = "Released",
        @Query("application_id") applicationId: String = "YOUR_APPLICATION_ID"
    ): t_2<x_2<DocumentPackages>>

    /**
     * Empty, so extension functions can be declared on AuthoringApi.Companion.
     */
    companion object
}
