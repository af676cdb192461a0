/*
 * Stands in for the img.ly SDK's FontPackBasic asset pack (not in the first commit, not served): the
 * SDK's bundled fonts. Their files ship only inside img.ly's asset packages, which can't be had,
 * so the pack holds no items.
 */
package ly.img.android.pesdk.assets.font.basic

object FontPackBasic {
    @JvmStatic
    fun getFontPack(): List<Nothing> = emptyList()
}
