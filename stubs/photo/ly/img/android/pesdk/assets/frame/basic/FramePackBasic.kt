/*
 * Stands in for the img.ly SDK's FramePackBasic asset pack (not in the first commit, not served): the
 * SDK's bundled frames. Their files ship only inside img.ly's asset packages, which can't be had,
 * so the pack holds no items.
 */
package ly.img.android.pesdk.assets.frame.basic

object FramePackBasic {
    @JvmStatic
    fun getFramePack(): List<Nothing> = emptyList()
}
