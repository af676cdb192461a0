/*
 * Stand in for img.ly SDK helpers of its assets (not in the first commit, imported through
 * placeholder names): the marker of an asset kept from an older SDK version, and string joining.
 */
package unnamed

/** Marks an asset whose id carries the version it was kept from. */
class LegacyVersion

object StringUtils {
    @JvmStatic
    fun concat(vararg parts: String): String = parts.joinToString("")
}
