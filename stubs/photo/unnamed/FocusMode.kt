/*
 * Stand-in for the img.ly SDK's focus (tilt-shift) modes of its focus settings (not in the first
 * commit, imported through a placeholder name).
 */
package unnamed

enum class FocusMode {
    NO_FOCUS, RADIAL, MIRRORED, LINEAR, GAUSSIAN
}
