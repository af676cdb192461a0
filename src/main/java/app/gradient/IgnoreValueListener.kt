/*
 * Takes a Color2 as a callback and discards its value after converting it to Int.
 */
package app.gradient

import app.link.Color2

internal object IgnoreValueListener : (Color2) -> Unit {
    override fun invoke(color: Color2) {
        onValueIgnored(color.value.toInt())
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onValueIgnored(value: Int) {
        // Do nothing
    }
}
