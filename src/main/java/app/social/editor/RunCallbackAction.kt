/*
 * Wraps a plain callback so it can be run as a suspending action.
 */
package app.social.editor

class RunCallbackAction(
    private val callback: () -> Unit,
) {
    suspend operator fun invoke() {
        callback()
    }
}
