/*
 * Stand-in for androidx.compose.ui:ui-text-google-fonts (not served by the registry here): a Google Fonts family
 * name, the font provider to ask, and a Compose Font that the provider downloads through FontsContractCompat.
 */
package androidx.compose.ui.text.googlefonts

import android.content.Context
import android.graphics.Typeface
import androidx.annotation.ArrayRes
import androidx.compose.ui.text.font.AndroidFont
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontLoadingStrategy
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.core.provider.FontRequest
import androidx.core.provider.FontsContractCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GoogleFont(val name: String, val bestEffort: Boolean = true) {
    class Provider(
        val providerAuthority: String,
        val providerPackage: String,
        @ArrayRes val certificates: Int,
    )
}

fun Font(
    googleFont: GoogleFont,
    fontProvider: GoogleFont.Provider,
    weight: FontWeight = FontWeight.W400,
    style: FontStyle = FontStyle.Normal,
): Font = GoogleFontImpl(googleFont, fontProvider, weight, style)

private class GoogleFontImpl(
    val googleFont: GoogleFont,
    val fontProvider: GoogleFont.Provider,
    override val weight: FontWeight,
    override val style: FontStyle,
) : AndroidFont(FontLoadingStrategy.Async, Loader) {
    fun request(): FontRequest {
        val query = "name=${googleFont.name}&weight=${weight.weight}" +
            "&italic=${if (style == FontStyle.Italic) 1 else 0}&besteffort=${googleFont.bestEffort}"
        return FontRequest(fontProvider.providerAuthority, fontProvider.providerPackage, query, fontProvider.certificates)
    }

    private object Loader : TypefaceLoader {
        /**
         * Fetches the font synchronously with FontsContractCompat.fetchFonts and returns null when
         * the status is not OK; the library's Google Fonts loader supports only async loading and
         * throws if loadBlocking is called.
         */
        override fun loadBlocking(context: Context, font: AndroidFont): Typeface? {
            val result = FontsContractCompat.fetchFonts(context, null, (font as GoogleFontImpl).request())
            if (result.statusCode != FontsContractCompat.FontFamilyResult.STATUS_OK) return null
            return FontsContractCompat.buildTypeface(context, null, result.fonts)
        }

        override suspend fun awaitLoad(context: Context, font: AndroidFont): Typeface? =
            withContext(Dispatchers.IO) { loadBlocking(context, font) }
    }
}
