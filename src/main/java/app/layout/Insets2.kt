/*
 * Models four integer edge insets plus a display flag defaulting to true.
 */
package app.layout

sealed interface Insets2 {

    data class Edges(
        val left: Int,
        val top: Int,
        val right: Int,
        val bottom: Int,
        val display: Boolean = true
    ) : Insets2
}
