/*
 * Runs the given callback once, directly, inside the calling coroutine.
 */
package app.contacts.edit

internal suspend fun invokeCallbackCoroutine(certificateCallback: () -> Unit) {
    certificateCallback()
}
