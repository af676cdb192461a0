/*
 * Stand-in for the img.ly photo editor engine (not served): its stream helpers' start token.
 */
package unnamed

object StreamUtils {
    @JvmField
    val initToken: Int = 0
}
