package app.font

import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight

/**
 * Contains information for a single font to download and use.
 */
data class DownloadableFont(
    val name: String,
    val weight: FontWeight = FontWeight.Normal,
    val style: FontStyle = FontStyle.Normal,
    val provider: FontProvider = FontProvider.GoogleFonts,
    val width: Int? = null,
    val isBold: Boolean = weight == FontWeight.Bold,
    val baseQuery: String? = null,
)
