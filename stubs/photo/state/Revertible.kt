/*
 * Stands in for the img.ly SDK's Revertible contract (not in the first commit): a value that
 * saves and restores its own state for undo/redo.
 */
package state

interface Revertible {
    fun createSavedState(): Any?
    fun restore(savedState: Any?)
}
