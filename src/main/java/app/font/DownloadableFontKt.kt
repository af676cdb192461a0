/*
 * Converts a DownloadableFont into provider requests: a core FontRequest whose query comes from
 * buildQuery, and a Compose Google Fonts Font that uses the provider's GoogleFont.Provider.
 */
package app.font

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.googlefonts.Font
import androidx.compose.ui.text.googlefonts.GoogleFont
import androidx.core.provider.FontRequest

internal fun DownloadableFont.toFontInfo(): FontRequest {
  return FontRequest(provider.authority, provider.packageName, buildQuery(), provider.certificatesResId)
}

internal fun DownloadableFont.toTypefaceRequest(): Font {
  return Font(
    GoogleFont(name, true),
    provider.toFontRequest(),
    weight,
    style
  )
}

// Query sent to the font provider; only non-default attributes are added.
internal fun DownloadableFont.buildQuery(): String {
  // A non-null baseQuery replaces the name term; for example name Lato, width 75, weight 700 and
  // italic yield name=Lato&width=75&weight=700&italic=1.
  val sb = StringBuilder(baseQuery ?: "name=$name")
  width?.let { sb.append("&width=$it") }
  if (weight != FontWeight.Normal) sb.append("&weight=${weight.weight}")
  if (style == FontStyle.Italic) sb.append("&italic=${style.value}")
  return sb.toString()
}
