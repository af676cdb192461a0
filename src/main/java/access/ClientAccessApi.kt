package access

import com.melvevex.appgateway.access.ClientAccessRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/** Handles post client access requests*/
interface ClientAccessApi {
    /** Sends the given client access request*/
    @Headers("Accept: application/json")
    @POST("v1/rise/access/client")
    suspend fun postClientAccess(@Body request: ClientAccessRequest): Response<Unit>
}
