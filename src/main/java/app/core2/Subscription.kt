package app.core2

/**
 * A handle returned by Observable.observe; dispose() stops the notifications.
 */
interface Subscription {
    fun dispose()
}
