/*
 * Stands in for the img.ly SDK's VariantMode (not in the first commit, not served): how a sticker
 * with several images (variants) picks the one it shows. The first commit only stores it (by
 * ordinal) with an image sticker asset; the two modes are a guess from the layer settings, which
 * step to the next variant on a tap.
 */
package ly.img.android.pesdk.backend.model.config

enum class VariantMode {
    /** The user steps through the variants. */
    SELECTABLE,

    /** A variant is picked at random when the sticker is added. */
    RANDOM
}
