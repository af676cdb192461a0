/*
 * Holds image and PDF export settings as one immutable value. Every field has a default, so
 * callers name only what they change, for example ExportOptions(jpegQuality = 0.8f).
 */
package ly.img.engine

data class ExportOptions(
    val pngCompressionLevel: Int = 5,
    val jpegQuality: Float = 0.9f,
    val webpQuality: Float = 1f,
    val targetWidth: Float? = null,
    val targetHeight: Float? = null,
    val exportPdfWithHighCompatibility: Boolean = true,
    val exportPdfWithUnderlayer: Boolean = false,
    val underlayerSpotColorName: String = "",
    val underlayerOffset: Float = 0f,
    val underlayerRenderRatio: Float = 1f,
    val underlayerMaxError: Float = 2f,
    val allowTextOverhang: Boolean = false,
)
