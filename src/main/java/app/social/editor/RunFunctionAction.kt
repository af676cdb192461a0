/*
 * Wraps a plain block so it can be run as a suspending action.
 */
package app.social.editor

class RunFunctionAction(
    private val block: () -> Unit,
) {
    suspend operator fun invoke() {
        block()
    }
}
