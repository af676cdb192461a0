/*
 * Resolves CSS-style font names to device font families for the editor. At construction it builds
 * three sorted maps from the config's safe, unsafe and web font groups. Each entry pairs the
 * config key with its display name, its web family list with quotes removed, and a FontPreset
 * picked by fontForName. findFont turns a web font string into a key, searches those maps in that
 * order and falls back to defaultFont; getFontFace and getFontSource both resolve through it. The
 * other properties pass config values straight through.
 */
package com.melvevex.newton.editor

import app.editor.CPEFontMapping
import app.font.DownloadableFont
import java.util.SortedMap
import app.richtext2.stripQuotesFromList
import androidx.compose.ui.text.font.FontFamily
import app.util2.AppLog

class FontRegistry(private val config: ConfigBase.Config) {

    /**
     * Keys are the config's font ids, which fontForName matches exactly. They are therefore
     * expected in upper case with underscores, for example OPEN_SANS.
     */
    private val primaryFonts: SortedMap<String, CPEFontMapping> =
        config.fontFamilies.safe.mapValues {
            CPEFontMapping(
                id = it.key,
                displayName = it.value.name,
                webFamily = stripQuotesFromList(it.value.family),
                deviceFamily = fontForName(it.key)
            )
        }.toSortedMap()

    private val secondaryFonts =
        config.fontFamilies.unsafe.mapValues {
            CPEFontMapping(
                id = it.key,
                displayName = it.value.name,
                webFamily = stripQuotesFromList(it.value.family),
                deviceFamily = fontForName(it.key)

            )
        }.toSortedMap()

    /**
     * Searched last by findFont, so a key that also appears in an earlier map resolves to the
     * earlier entry.
     */
    private val fallbackFonts =
        config.fontFamilies.web.mapValues {
            CPEFontMapping(
                id = it.key,
                displayName = it.value.name,
                webFamily = stripQuotesFromList(it.value.family),
                deviceFamily = fontForName(it.key)
            )
        }.toSortedMap()

    /**
     * Read from config on every access rather than copied at construction.
     */
    val fontSizes: ConfigBase.Config.FontSizes
        get() = config.fontSizes

    val socialNetworks: ConfigBase.Config.SocialNetworks
        get() = config.socialNetworksV2

    val socialShare: ConfigBase.Config.SocialShare
        get() = config.socialShareV2

    /**
     * Declared after primaryFonts so that map is already built. first() takes the entry with the
     * smallest key in sort order, and it throws NoSuchElementException during construction if the
     * safe group is empty.
     */
    val defaultFont = primaryFonts.values.first()

    fun getFontFace(
        webFont: String,
        isBold: Boolean,
        isItalic: Boolean,
    ): DownloadableFont {
        // Never fails on an unknown name, because findFont falls back to defaultFont.
        val fallback = findFont(webFont)
        return fallback.deviceFamily.selectStyle(
            bold = isBold,
            italic = isItalic,
        )
    }

    fun getFontSource(webFont: String): FontFamily {
        val fallback = findFont(webFont)
        return fallback.deviceFamily.typography
    }

    /**
     * Lists primary, then secondary, then fallback fonts, each in key order. A key present in more
     * than one group appears once per group. The list is computed on first access.
     */
    val allFonts: List<CPEFontMapping> by lazy {
        primaryFonts.values + secondaryFonts.values + fallbackFonts.values
    }

    fun findFont(webFont: String): CPEFontMapping {
        // Only the first comma-separated family counts. For example, "'Open Sans', sans-serif"
        // gives 'Open Sans', then Open Sans once quotes and spaces are trimmed, then Open_Sans,
        // and finally OPEN_SANS. An empty string gives an empty key, which matches nothing and so
        // returns defaultFont.
        val key = webFont.splitToSequence(",")
            .first()
            .trim('"', '\'', ' ')
            .replace(' ', '_')
            .uppercase()

        // The search order sets priority: the primary group first, then secondary, then fallback.
        var fallback = primaryFonts[key]
        if (fallback == null) {
            fallback = secondaryFonts[key]
            if (fallback == null) {
                fallback = fallbackFonts[key]
            }
        }

        if (fallback == null) {
            AppLog.warn("Not font mapping for: $webFont")
        }

        return fallback ?: defaultFont
    }

    /**
     * Runs while the three maps are built, once per configured font. Keys must match exactly. Any
     * other key logs an error and gets FontPreset.Roboto, the same preset that ARIAL maps to.
     */
    private fun fontForName(webFont: String): FontPreset {
        return when (webFont) {
            "TERMINAL" -> FontPreset.AnonymousPro
            "AMATIC_SC" -> FontPreset.AmaticSc
            "BAYON" -> FontPreset.Bayon
            "CAVEAT" -> FontPreset.Caveat
            "PALATINO_LINOTYPE" -> FontPreset.GfsDidot

            "ARIAL_BLACK" -> FontPreset.ArchivoBlack
            "ARIAL_NARROW" -> FontPreset.PtSansNarrow
            "BOOK_ANTIQUA" -> FontPreset.GentiumBookBasic
            "CALIBRI" -> FontPreset.Inter
            "CAMBRIA" -> FontPreset.Cambo
            "CANDARA" -> FontPreset.Cousine
            "CENTURY_GOTHIC" -> FontPreset.DidactGothic
            "COURIER_NEW" -> FontPreset.CutiveMono
            "FRENCH_SCRIPT_MT" -> FontPreset.Bilbo
            "HELVETICA" -> FontPreset.Oxygen
            "IMPACT" -> FontPreset.Anton
            "FRANKLIN_GOTHIC_MEDIUM" -> FontPreset.LibreFranklin
            "LUCIDA_GRANDE" -> FontPreset.MPlusRounded1c
            "PAPYRUS" -> FontPreset.Delius
            "LIBRE_BASKERVILLE" -> FontPreset.LibreBaskerville
            "SYLFAEN" -> FontPreset.Tinos
            "TAHOMA" -> FontPreset.RubikVariant
            "TIMES_NEW_ROMAN" -> FontPreset.GfsNeohellenic

            "ARIAL" -> FontPreset.Roboto
            "BITTER" -> FontPreset.Bitter
            "CONSTANTIA" -> FontPreset.CrimsonText
            "GARAMOND" -> FontPreset.CormorantGaramond
            "HAETTENSCHWEILER" -> FontPreset.Oswald
            "OPEN_SANS" -> FontPreset.OpenSans
            "PT_SANS" -> FontPreset.PtSans
            "TREBUCHET_MS" -> FontPreset.PtSansVariant
            "PINYON_SCRIPT" -> FontPreset.PinyonScript
            "OSWALD" -> FontPreset.OswaldAlt
            "LOBSTER_TWO" -> FontPreset.LobsterTwo
            "SEGOE_PRINT" -> FontPreset.ArchitectsDaughter
            "GASOEK_ONE" -> FontPreset.GasoekOne
            "PLAYFAIR_DISPLAY" -> FontPreset.PlayfairDisplay
            "KNEWAVE" -> FontPreset.Knewave
            "PAYTONE_ONE" -> FontPreset.PaytoneOne
            "THASADITH" -> FontPreset.Thasadith
            "DANCING_SCRIPT" -> FontPreset.DancingScript
            "VERDANA" -> FontPreset.Cambay
            "MERRIWEATHER" -> FontPreset.Merriweather
            "MONTSERRAT" -> FontPreset.Montserrat
            "RALEWAY" -> FontPreset.Raleway
            "ROBOTO" -> FontPreset.RobotoRegular
            "GEORGIA" -> FontPreset.PtSerif
            "RUBIK" -> FontPreset.Rubik
            "ULTRA" -> FontPreset.Ultra
            "LUCIDA_CONSOLE" -> FontPreset.SourceCodePro
            "LATO" -> FontPreset.Lato
            "MODAK" -> FontPreset.Modak
            "INTER" -> FontPreset.InterVariant
            "SEGOE_UI" -> FontPreset.Mulish
            "COMIC_SANS_MS" -> FontPreset.PatrickHand
            "CONSOLAS" -> FontPreset.RobotoMono

            "CORBEL" -> FontPreset.Cabin
            "SACRAMENTO" -> FontPreset.Sacramento
            "ARIAL_MT_CONDENSED_LIGHT" -> FontPreset.BenchNine
            "LUCIDA_SANS_UNICODE" -> FontPreset.NotoSans
            "POPPINS" -> FontPreset.Poppins

            else -> {
                AppLog.error("Unmatched webfont: ${webFont}, returning Arial")
                FontPreset.Roboto
            }
        }
    }

    companion object {
        val largeSize = 14
    }
}
