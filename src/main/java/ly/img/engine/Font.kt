/*
 * Pairs a font file URI with its subfamily name, weight and style.
 */
package ly.img.engine

import android.net.Uri

data class Font(
    val uri: Uri,
    val subFamily: String,
    val weight: FontWeight,
    val style: FontStyle
) {
    /**
     * The weight must equal some FontWeight value, or first throws. Style goes by ordinal, so 1
     * gives ITALIC.
     */
    constructor(
        uri: Uri,
        subFamily: String,
        weight: Int,
        style: Int,
    ) : this(
        uri = uri,
        subFamily = subFamily,
        weight = FontWeight.values().first { it.value == weight },
        style = FontStyle.values()[style],
    )

    private val weightValue = weight.value
    private val styleValue = style.ordinal
}
