/*
 * Turns Retrofit responses carried by RxJava Single and Observable streams into Kotlin Result
 * values, so callers get a success or an ApiError instead of a thrown HTTP failure. Each stream
 * maps every response through a branch function, then replaces any upstream error with
 * ThrowableMapper's result, so the stream ends with a value rather than onError. 409 and 400
 * responses are refined by toApiError, which looks for marker strings in the error body text
 * supplied by errorBodyString. The ResponseMapper object offers the same functions with the stream
 * passed as an argument.
 */
package app.api2

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import java.nio.charset.Charset
import okhttp3.Headers
import okhttp3.internal.readBomAsCharset
import retrofit2.Response

/**
 * Map api response into response for service
 * */
fun <R> Single<out Response<*>>.mapResponseSingle(
    transform: (Int) -> R
): Single<Result<R>> {
    // On success the transform gets the status code, not a body. There is no 400 branch here, so a 400 becomes
    // GeneralError.
    return this
        .map { mapResponse(transform, it) }
        .onErrorReturn(ThrowableMapper)
}

private fun <R> mapResponse(
    mapper: (Int) -> R,
    it: Response<*>
): Result<R> {
    // Branches are tried in order, so a successful response wins over any status code check.
    return when {
        it.isSuccessful ->
            Result.success(mapper(it.code()))
        it.code() == 404 ->
            Result.failure(ApiError.Timeout)
        // The headers go along so toApiError can read the location header for a contact conflict.
        it.code() == 409 -> {
            Result.failure(toApiError(
                it.headers(),
                it.errorBodyString(), it.code()
            ))
        }

        else -> Result.failure(ApiError.GeneralError(it.errorBodyString(), it.code()))
    }
}

/**
 * Works like mapBodySingle but for a stream of many responses; an upstream error still ends the
 * stream, after one mapped failure is emitted.
 */
fun <T, R> Observable<Response<T>>.mapResponseObservable(
    transform: (T) -> R
): Observable<Result<R>> {
    return this
        .map { a -> mapBodyResponseAuth(transform, a) }
        .onErrorReturn { a -> ThrowableMapper.invoke(a) }
}

fun <T, R> Single<Response<T>>.mapBodySingle(
    transform: (T) -> R
): Single<Result<R>> {
    return this
        .map { a -> mapBodyResponse(transform, a) }
        .onErrorReturn(ThrowableMapper)
}

/**
 * body is the error body text; a successful response has no error body, so it is null there.
 * Example: a 204 with no body matches no branch until the else, giving GeneralError(null, 204).
 */
private fun <T, R> mapBodyResponse(apiResponseMapper: (T) -> R, it: Response<T>): Result<R> {
    val body = it.errorBodyString()
    return when {
        // Success also needs a non-null body. Otherwise the status checks below run, and if the code
        // matches none of them the result is GeneralError.
        it.isSuccessful && it.body() != null ->
            Result.success(apiResponseMapper(it.body()!!))
        it.code() == 404 ->
            Result.failure(ApiError.Timeout)
        it.code() == 409 -> {
            Result.failure(
                toApiError(
                    it.headers(),
                    body, it.code()
                )
            )
        }
        // Must come before the plain 400 branch: a 400 whose body carries the auth-platform
        // validation marker becomes Unauthorized, and every other 400 goes to toApiError.
        it.code() == 400 && body?.contains("error.failed_authplatform_validation") == true -> {
            Result.failure(ApiError.Unauthorized)
        }
        it.code() == 400 -> {
            Result.failure(toApiError(
                it.headers(),
                body, it.code()
            ))
        }
        else -> Result.failure(
            ApiError.GeneralError(
                body,
                it.code()
            )
        )
    }
}

/**
 * Parse 409 or some other error to get detailed API errors
 * */
fun toApiError(headers: Headers, body: String?, code: Int): ApiError {
    // Only 409 and 400 are refined; any other code yields GeneralError with the body but without
    // the code. A null body matches no marker, so it becomes UnknownError for 409 and
    // BadRequestError(null) for 400.
    return when (code) {
        409 -> {
            when {
                body?.contains("email.emailcampaignname.validate.request.notunique") == true ||
                        body?.contains("email.obrilix.patch.conflict") == true ->
                    ApiError.NotFound

                // OkHttp looks up header names without regard to case; the value is null when the
                // response has no location header.
                body?.contains("contacts.api.conflict") == true ->
                    ApiError.ContactExistsError(headers["location"])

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
            ApiError.GeneralError(body)
        }
    }
}

/**
 * Applies the same branches in the same order as mapBodyResponse, so a change to one must be made
 * to the other by hand.
 */
private fun <T, R> mapBodyResponseAuth(mapper: (T) -> R, it: Response<T>): Result<R> {
    val body = it.errorBodyString()
    return when {
        it.isSuccessful && it.body() != null ->
            Result.success(mapper(it.body()!!))
        it.code() == 404 ->
            Result.failure(ApiError.Timeout)
        it.code() == 409 -> {
            Result.failure(
                toApiError(
                    it.headers(),
                    body, it.code()
                )
            )
        }
        it.code() == 400 && body?.contains("error.failed_authplatform_validation") == true -> {
            Result.failure(ApiError.Unauthorized)
        }
        it.code() == 400 -> {
            Result.failure(toApiError(
                it.headers(),
                body, it.code()
            ))
        }
        else -> Result.failure(
            ApiError.GeneralError(
                body,
                it.code()
            )
        )
    }
}

/**
 * Returns null when the response has no error body.
 */
fun Response<*>.errorBodyString(): String? {
    // Reads through a peek of the error body source, so the bytes stay unread in the body and a
    // second call returns the same text. The charset comes from a byte order mark if there is one,
    // else the content type, else UTF-8.
    return errorBody()?.source()?.let { source ->
        val buffer = source.peek()
        val charset: Charset = errorBody()?.contentType()?.charset(Charsets.UTF_8) ?: Charsets.UTF_8
        buffer.readString(buffer.readBomAsCharset(charset))
    }
}

/**
 * The mappers above under one name, for callers that pass the response or the stream as the first
 * argument.
 */
object ResponseMapper {
    fun errorBody(response: Response<*>): String? = response.errorBodyString()

    /**
     * The package qualifier is needed: inside this object the bare name toApiError resolves to
     * this member, and the call would recurse without end.
     */
    fun toApiError(headers: Headers, body: String?, code: Int): ApiError = app.api2.toApiError(headers, body, code)

    fun <T, R> mapBodySingle(single: Single<Response<T>>, transform: (T) -> R): Single<Result<R>> =
        single.mapBodySingle(transform)

    fun <R> mapResponseSingle(single: Single<out Response<*>>, transform: (Int) -> R): Single<Result<R>> =
        single.mapResponseSingle(transform)

    fun <T, R> mapResponseObservable(observable: Observable<Response<T>>, transform: (T) -> R): Observable<Result<R>> =
        observable.mapResponseObservable(transform)
}
