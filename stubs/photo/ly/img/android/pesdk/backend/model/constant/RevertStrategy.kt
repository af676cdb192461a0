/*
 * Stands in for the img.ly SDK's RevertStrategy (not in the first commit): how a settings value is
 * saved for undo/redo and restored.
 */
package ly.img.android.pesdk.backend.model.constant

enum class RevertStrategy {
    /** Not saved for undo. */
    NONE,
    /** Saved and restored as the value itself (immutable values). */
    PRIMITIVE,
    /** Saved as a clone of the value. */
    CLONE_REVERT,
    /** The value saves and restores itself (state.Revertible). */
    REVERTIBLE_INTERFACE,
    /** A list of layer settings, each saved as a clone. */
    SETTINGS_LIST_REVERT
}
