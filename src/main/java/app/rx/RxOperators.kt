package app.rx

import io.reactivex.rxjava3.core.Single

/**
 * Macro to avoid repeated patterns of type
 * def single = getSingle() // Single<Result<T>>
 * def result = single
 *    .flatMap { result ->
 *       result.fold(
 *            onSuccess = useRepo::findUser,
 *            onFailure = Single::error
 *        )
 *     }
 */
fun <T: Any, R> Single<Result<T>>.flatMapResult(onSuccess: (T) -> Single<Result<R>>): Single<Result<R>> {
    return this
        .flatMap {
            // A failed Result becomes a successful Single holding that failure, so it never
            // reaches the error channel. Only errors raised by the Single itself do.
            it.fold(
                onSuccess = onSuccess,
                onFailure = { exception ->
                    // Reinterpret error as wrapped failure
                    Single.just(Result.failure<R>(exception))
                }
            )
        }
}

/**
 * Macro to avoid repeated patterns of a single call returning result type
 * and offer mapping like
 * flatMapResult
 */
fun <T: Any, R: Any> Single<Result<T>>.mapResult(transform: (T) -> R): Single<Result<R>> {
    // transform runs only on success, and failures pass through unchanged. An exception thrown by
    // transform is rethrown by Result.map, so the Single errors.
    return this.map { it.map(transform = transform) }
}
