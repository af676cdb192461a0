/*
 * Feeds ResponseMapper.mapBodySingle hand-built Retrofit error responses and one network failure,
 * and checks which ApiError each becomes. A successful response passes its body through the
 * mapping lambda unchanged and comes back as a successful Result.
 */
package app.api2

import io.reactivex.rxjava3.core.Single
import java.net.UnknownHostException
import okhttp3.Headers.Companion.headersOf
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.Response

class ResponseMapperTest {

    /**
     * Builds a failed Retrofit response with the given status, JSON body and header name-value
     * pairs, wrapped in an already-completed Single.
     */
    private fun error(code: Int, body: String, vararg headers: String): Single<Response<String>> =
        Single.just(Response.error(body.toResponseBody("application/json".toMediaType()),
            okhttp3.Response.Builder().code(code).message("x").protocol(Protocol.HTTP_1_1)
                .request(Request.Builder().url("http://127.0.0.1/").build()).headers(headersOf(*headers)).build()))

    /**
     * Returns the failure held by the mapped Result, or null when mapping succeeded; the identity
     * lambda leaves bodies untouched.
     */
    private fun mapped(single: Single<Response<String>>): Throwable? =
        ResponseMapper.mapBodySingle(single) { it }.blockingGet().exceptionOrNull()

    @Test
    fun mapsErrorBodiesAndFailures() {
        // A 409 with the conflict key becomes ContactExistsError carrying the location header's
        // value.
        assertEquals(ApiError.ContactExistsError("/contacts/42"),
            mapped(error(409, """{"error_key":"contacts.api.conflict"}""", "location", "/contacts/42")))
        // The same 400 status maps differently by error_key: this key gives Unauthorized, while
        // any other key keeps the raw body in BadRequestError.
        assertEquals(ApiError.Unauthorized, mapped(error(400, """{"error_key":"error.failed_authplatform_validation"}""")))
        assertEquals(ApiError.BadRequestError("""{"error_key":"other"}"""), mapped(error(400, """{"error_key":"other"}""")))
        // An empty 404 body maps to Timeout.
        assertEquals(ApiError.Timeout, mapped(error(404, "")))
        assertEquals(ApiError.GeneralError("boom", 500), mapped(error(500, "boom")))
        assertEquals(ApiError.NoConnection, mapped(Single.error(UnknownHostException())))
        assertEquals("ok", ResponseMapper.mapBodySingle(Single.just(Response.success("ok"))) { it }.blockingGet().getOrNull())
    }
}
