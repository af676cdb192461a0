package com.melvevex.newton.video

import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.rx3.await as awaitValue

/**
 * Waits for the gateway call and hands back its value or its error (an ApiError for a failed
 * request) as a Result, which is how the view model reads every UploadRepository call.
 */
internal suspend fun <T : Any> Single<T>.await(): Result<T> = try {
    Result.success(awaitValue())
} catch (e: CancellationException) {
    throw e
} catch (e: Throwable) {
    Result.failure(e)
}
