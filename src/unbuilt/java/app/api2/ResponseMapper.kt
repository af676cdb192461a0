package app.api2

import java.nio.charset.Charset
import okhttp3.Headers
import okhttp3.internal.Util

/**
 * Map api response into response for service
 * */
fun <R> xy.t_2<u80.x_2<*>>.mapResponseSingle(
    transform: (Int) -> R
): xy.t_2<Result<R>> {
    // On success the transform gets b(), not a body. There is no 400 branch here, so a 400 becomes
    // GeneralError.
    return this
        .r { mapResponse(transform, it) }
        .v(ThrowableMapper)
}

private fun <R> mapResponse(
    mapper: (Int) -> R,
    it: u80.x_2<*>
): Result<R> {
    // Branches are tried in order, so a true g() wins over any status code check.
    return when {
        it.g() ->
            Result.success(mapper(it.b()))
        // A 404 is reported as ApiError.Timeout.
        it.b() == 404 ->
            Result.failure(ApiError.Timeout)
        it.b() == 409 -> {
            Result.failure(toApiError(
                it.f(),
                it.errorBody(), it.b()
            ))
        }

        else -> Result.failure(ApiError.GeneralError(it.errorBody(), it.b()))
    }
}

fun <T, R> xy.o_2<u80.x_2<T>>.mapResponseObservable(
    transform: (T) -> R
): xy.o_2<Result<R>> {
    return this
        .i0 { a -> mapBodyResponseAuth(transform, a) }
        .u0 { a -> ThrowableMapper.invoke(a) }
}

fun <T, R> xy.t_2<u80.x_2<T>>.mapBodySingle(
    transform: (T) -> R
): xy.t_2<Result<R>> {
    return this
        .r { a -> mapBodyResponse(transform, a) }
        .v(ThrowableMapper)
}

private fun <T, R> mapBodyResponse(apiResponseMapper: (T) -> R, it: u80.x_2<T>): Result<R> {
    val body = it.errorBody()
    return when {
        // Success also needs a() to be non-null. Otherwise the status checks below run, and if b()
        // matches none of them the result is GeneralError.
        it.g() && it.a() != null ->
            Result.success(apiResponseMapper(it.a()!!))
        it.b() == 404 ->
            Result.failure(ApiError.Timeout)
        it.b() == 409 -> {
            Result.failure(
                toApiError(
                    it.f(),
                    body, it.b()
                )
            )
        }
        // This must stay above the plain 400 branch, which would otherwise take this body first.
        it.b() == 400 && body?.contains("error.failed_authplatform_validation") == true -> {
            Result.failure(ApiError.Unauthorized)
        }
        it.b() == 400 -> {
            Result.failure(toApiError(
                it.f(),
                body, it.b()
            ))
        }
        else -> Result.failure(
            ApiError.GeneralError(
                body,
                it.b()
            )
        )
    }
}

/**
 * Parse 409 or some other error to get detailed API errors
 * */
fun toApiError(headers: Headers, body: String?, code: Int): ApiError {
    // Bodies are matched by substring, and the first match wins. A null body falls through to each
    // else branch.
    return when (code) {
        409 -> {
            when {
                body?.contains("email.emailcampaignname.validate.request.notunique") == true ||
                        body?.contains("email.obrilix.patch.conflict") == true ->
                    ApiError.NotFound

                // ContactExistsError carries the "location" header from the response.
                body?.contains("contacts.api.conflict") == true ->
                    ApiError.ContactExistsError(headers.a("location"))

                else ->
                    ApiError.UnknownError
            }
        }
        400 -> {
            when {
                body?.contains("alidation.error.obrilix.status.account.compliance") == true ->
                    ApiError.AccountComplianceError(body)

                body?.contains("validation.error.obrilix.status.account.listreview") == true ->
                    ApiError.AccountInListReviewError(body)

                else -> ApiError.BadRequestError(body)
            }
        }
        else -> {
            // Callers in this file only pass 400 and 409. Any other code gets GeneralError without
            // a status.
            ApiError.GeneralError(body)
        }
    }
}

/**
 * This follows the same rules as mapBodyResponse and is the mapper used by mapResponseObservable.
 */
private fun <T, R> mapBodyResponseAuth(mapper: (T) -> R, it: u80.x_2<T>): Result<R> {
    val body = it.errorBody()
    return when {
        it.g() && it.a() != null ->
            Result.success(mapper(it.a()!!))
        it.b() == 404 ->
            Result.failure(ApiError.Timeout)
        it.b() == 409 -> {
            Result.failure(
                toApiError(
                    it.f(),
                    body, it.b()
                )
            )
        }
        it.b() == 400 && body?.contains("error.failed_authplatform_validation") == true -> {
            Result.failure(ApiError.Unauthorized)
        }
        it.b() == 400 -> {
            Result.failure(toApiError(
                it.f(),
                body, it.b()
            ))
        }
        else -> Result.failure(
            ApiError.GeneralError(
                body,
                it.b()
            )
        )
    }
}

/**
 * Returns null when e() or its l() is null.
 */
fun u80.x_2<*>.errorBody(): String? {
    return e()?.l()?.let { source ->
        val buffer = source.peek()
        // Falls back to UTF-8 when no charset is given.
        val charset: Charset = e()?.f()?.c(Charsets.UTF_8) ?: Charsets.UTF_8
        buffer.N1(Util.J(buffer, charset))
    }
}
