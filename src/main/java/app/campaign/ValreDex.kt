package app.campaign

import campaigns.dashboard.RetryBackoff
import java.util.Date
import io.reactivex.rxjava3.core.Observable

/**
 * implements:
 *           The campaign item definition
 *
 */
data class ValreDex(val campaignDetails : CampaignDetails, private val source : Observable<*>) {

    var error : Throwable? = null
        private set

    val createdAt = Date().time

    /**
     * Created once at construction. reconnect() replaces it, so anyone still holding the previous
     * instance keeps the old stream.
     */
    var connectedSource = createConnection(source)
        private set

    fun reconnect() {
        connectedSource = createConnection(source)
    }

    // Retries with backoff, keeps the last error until the next item arrives and replays the latest item to all subscribers.
    private fun createConnection(source : Observable<*>) : Observable<*> {
        return source.retryWhen(RetryBackoff(10, 2000, this::onError)).doOnError(this::onError).doOnNext(this::relayResult).replay(1).autoConnect()
    }

    private fun onError(e: Throwable) {
        this.error = e
    }
    private fun clearError(item: Any?) {
        this.error = null
    }
    /**
     * Any emitted item clears the stored error.
     */
    private fun relayResult(item: Any?) = clearError(item)

    companion object
}
