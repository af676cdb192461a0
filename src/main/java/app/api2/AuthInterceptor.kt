/*
 * Adds User-Agent to every request, plus a Bearer Authorization header whenever the token supplier
 * returns a non-null value.
 */
package app.api2

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Add customized [token] and [userAgent] in each request header
 * */
class AuthInterceptor(
    private val token: () -> String?,
    private val userAgent: String
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder().addHeader("User-Agent", userAgent)
        // The supplier runs on each request, so a changed token applies from the next call on.
        token.invoke()?.let {
            builder.addHeader("Authorization", "Bearer $it")
        }
        return chain.proceed(builder.build())
    }
}
