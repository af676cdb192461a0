/*
 * Stands in for the img.ly SDK's OverlayPackBasic asset pack (not in the first commit, not served): the
 * SDK's bundled overlays. Their files ship only inside img.ly's asset packages, which can't be had,
 * so the pack holds no items.
 */
package ly.img.android.pesdk.assets.overlay.basic

object OverlayPackBasic {
    @JvmStatic
    fun getOverlayPack(): List<Nothing> = emptyList()
}
