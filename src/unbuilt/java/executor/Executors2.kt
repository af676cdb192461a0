/*
 * Pairs two dispatchers, state and main, with a short string form.
 */
package executor

internal data class Executors2(val state: Dispatcher, val main: Dispatcher) {
    override fun toString(): String = "Executors(state=$state, main=$main)"
}
