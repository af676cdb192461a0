/*
 * Maps a FontProvider onto Compose's GoogleFont.Provider with the same fields.
 */
package app.font

import androidx.compose.ui.text.googlefonts.GoogleFont

internal fun FontProvider.toFontRequest(): GoogleFont.Provider {
    return GoogleFont.Provider(authority, packageName, certificatesResId)
}
