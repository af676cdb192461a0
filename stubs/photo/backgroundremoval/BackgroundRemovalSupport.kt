/*
 * Stands in for the img.ly SDK's BackgroundRemovalSupport (not in the first commit, not served):
 * whether the background of an image sticker can be removed, as its layer settings report it to
 * the sticker options panel. The removal itself is the SDK's renderer's, which is not here, so
 * nothing sets it past UNKNOWN.
 */
package backgroundremoval

enum class BackgroundRemovalSupport {
    UNKNOWN,
    YES,
    NO
}
