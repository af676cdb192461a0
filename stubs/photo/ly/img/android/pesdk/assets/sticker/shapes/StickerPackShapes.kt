/*
 * Stands in for the img.ly SDK's StickerPackShapes asset pack (not in the first commit, not served): the
 * SDK's bundled shape stickers (one sticker category). Their files ship only inside img.ly's asset packages, which can't be had,
 * so the pack holds no items.
 */
package ly.img.android.pesdk.assets.sticker.shapes

object StickerPackShapes {
    @JvmStatic
    fun getStickerCategory(): List<Nothing> = emptyList()
}
