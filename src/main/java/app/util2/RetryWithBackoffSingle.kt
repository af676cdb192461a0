/*
 * The Flowable counterpart of the Observable backoff handler. Given the error stream by retryWhen,
 * it schedules a delayed retry for HttpExceptions with status 500 or higher and rethrows anything
 * else. Each timer emission resubscribes upstream.
 */
package app.util2

import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Function
import java.util.concurrent.TimeUnit
import org.reactivestreams.Publisher
import retrofit2.HttpException
import io.reactivex.rxjava3.core.Flowable

class RetryWithBackoffSingle(
    private val maxAttempts: Int = 3,
    private val delayMillis: Int = 300,
    private val delayFunction: BiFunction<Int, Int, Int> = BackoffDelay()
) : Function<Flowable<Throwable>, Publisher<*>> {
    /**
     * Counts server errors over the instance's whole life, since nothing resets it.
     */
    private var attemptCount = 0

    override fun apply(attempts: Flowable<Throwable>) = retryWithDelay(attempts)

    fun retryWithDelay(attempts: Flowable<Throwable>): Publisher<*> {
        return attempts
            .flatMap { error ->
                if (error is HttpException) {
                    val code = error.code()
                    if (code >= 500) {
                        val attempt = attemptCount
                        attemptCount += 1
                        // There are at most maxAttempts minus one retries; a maxAttempts of 1 or
                        // less retries nothing.
                        if (attemptCount < maxAttempts) {
                            // Delay computed from the previous attempt count and the base delay
                            val delay = delayFunction.apply(attempt, delayMillis).toInt()
                            return@flatMap Flowable.timer(
                                delay.toLong(), TimeUnit.MILLISECONDS)
                        }
                    }
                }
                // Just pass the error through
                Flowable.error(error)
            }
    }
}
