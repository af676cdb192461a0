/*
 * Serves as an RxJava retryWhen handler. Every upstream error is first passed to onErrorCallback.
 * The handler then either re-emits the error, which ends retrying, or emits a timer whose tick
 * makes the upstream resubscribe. retryCount is instance state that is never reset, so the cap
 * counts every error the instance sees.
 */
package campaigns.dashboard

import app.util2.BackoffDelay
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Function
import java.util.concurrent.TimeUnit
import retrofit2.HttpException

class RetryBackoff(
    private val maxAttempts: Int = 3,
    private val delayMillis: Int = 300,
    private val onErrorCallback: (Throwable) -> Unit,
    private val delayFunction: BiFunction<Int, Int, Int> = BackoffDelay(),
) : Function<Observable<Throwable>, Observable<*>> {

    private var retryCount = 0


    override fun apply(attempts: Observable<Throwable>): Observable<*> {
        return attempts.flatMap { error ->
            onErrorCallback(error)
            // With maxAttempts = 3, the first three retryable errors schedule delays with counts
            // 0, 1 and 2, and the fourth error fails.
            if (retryCount >= maxAttempts) {
                Observable.error(error)
            } else {
                when (error) {
                    is HttpException -> {
                        val errorCode = error.code()
                        // client errors (4xx) are not retried
                        if (errorCode / 100 == 4) {
                            Observable.error(error)
                        } else {
                            // The post-increment passes the old count to delayFunction, so the
                            // first delay uses count 0.
                            delayFunction.apply(retryCount++, delayMillis).let {
                                Observable.timer(it.toLong(), TimeUnit.MILLISECONDS)
                            }
                        }
                    }

                    else -> {
                        delayFunction.apply(retryCount++, delayMillis).let {
                            Observable.timer(it.toLong(), TimeUnit.MILLISECONDS)
                        }
                    }
                }
            }
        }
    }
}
