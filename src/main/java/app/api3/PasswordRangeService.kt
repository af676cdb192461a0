/*
 * Retrofit call fetching the range resource for a hashed password prefix as a raw string response.
 */
package app.api3

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import io.reactivex.rxjava3.core.Single

interface PasswordRangeService {

    @GET("range/{hashedPasswordPrefix}")
    fun fetchPasswordRange(@Path("hashedPasswordPrefix") hashedPasswordPrefix: String): Single<Response<String>>
}
