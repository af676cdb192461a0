/*
 * A retryWhen handler for Observables. It retries only HttpExceptions with status 500 or above,
 * waiting a delay from delayFunction before each retry. Every other error passes through and ends
 * the stream. Each timer emission triggers a resubscription upstream.
 */
package app.util2

import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Function
import java.util.concurrent.TimeUnit
import retrofit2.HttpException
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource

class RetryWithBackoff(
    private val maxAttempts: Int = 3,
    private val delayMillis: Int = 300,
    private val delayFunction: BiFunction<Int, Int, Int> = BackoffDelay()
) : Function<Observable<Throwable>, ObservableSource<*>> {
    /**
     * Shared by every subscription that uses this instance, and never reset.
     */
    private var attemptCount = 0

    override fun apply(attempts: Observable<Throwable>) = retryWithDelay(attempts)

    fun retryWithDelay(attempts: Observable<Throwable>): Observable<*> {
        return attempts
            .flatMap { error ->
                if (error is HttpException) {
                    val code = error.code()
                    if (code >= 500) {
                        val attempt = attemptCount
                        attemptCount += 1
                        // With maxAttempts 3, the first two server errors get timers for attempts
                        // 0 and 1; the third is rethrown.
                        if (attemptCount < maxAttempts) {
                            // Delay computed from the previous attempt count and the base delay
                            val delay = delayFunction.apply(attempt, delayMillis).toInt()
                            return@flatMap Observable.timer(
                                delay.toLong(), TimeUnit.MILLISECONDS)
                        }
                    }
                }
                // Just pass the error through
                Observable.error(error)
            }
    }
}
