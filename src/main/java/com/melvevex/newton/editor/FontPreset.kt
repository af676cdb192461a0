/*
 * Describes a fixed set of font choices, each a singleton built from one base DownloadableFont
 * with optional explicit bold, italic and bold-italic variants. Any variant not given is copied
 * from the base with the weight or style changed. All four variants are bundled into one Compose
 * FontFamily for rendering. selectStyle maps a pair of flags to one of those variants, and the
 * companion's list exposes every preset for selection.
 */
package com.melvevex.newton.editor

import app.font.DownloadableFont
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import app.font.toTypefaceRequest

/**
 * Properties are initialized in declaration order, so the three variant properties must stay above
 * typography, which reads them; moved below it, they would still be null when the FontFamily is
 * built.
 */
sealed class FontPreset(
  val baseStyle: DownloadableFont,
  boldStyle: DownloadableFont? = null,
  italicStyle: DownloadableFont? = null,
  boldItalicStyle: DownloadableFont? = null
) {

  // Missing variants are derived from the base style
  val boldStyle = boldStyle ?: baseStyle.copy(
    weight = FontWeight.Bold
  )
  /**
   * Copies from the base, so any other field the base sets carries over into the derived italic
   * variant.
   */
  val italicStyle = italicStyle ?: baseStyle.copy(
    style = FontStyle.Italic
  )
  val boldItalicStyle = boldItalicStyle ?: baseStyle.copy(
    weight = FontWeight.Bold,
    style = FontStyle.Italic
  )

  /**
   * Uses this. on the variants because the constructor parameters of the same names shadow the
   * properties here; without it the nullable arguments would be read instead of the filled-in
   * values. Built once per object at first access, when that singleton is initialized.
   */
  val typography = FontFamily(
    baseStyle.toTypefaceRequest(),
    this.boldStyle.toTypefaceRequest(),
    this.italicStyle.toTypefaceRequest(),
    this.boldItalicStyle.toTypefaceRequest()
  )

  /**
   * For bold = true and italic = false, the first branch fails and the second returns boldStyle.
   */
  fun selectStyle(bold: Boolean, italic: Boolean): DownloadableFont = when {
    // The combined case must be tested first; if the bold branch came earlier it would also catch
    // bold + italic and return plain bold.
    bold && italic -> boldItalicStyle
    bold -> boldStyle
    italic -> italicStyle
    else -> baseStyle
  }

  /**
   * Roboto is the only preset here that sets a width on its base, and all three derived variants
   * are copied from that base. RobotoRegular names the same family without it.
   */
  object Roboto : FontPreset(
    DownloadableFont(
      name = "Roboto",
      width = 75
    )
  )

  object Merriweather : FontPreset(
    DownloadableFont(
      name = "Merriweather"
    )
  )

  object Oswald : FontPreset(
    DownloadableFont(
      name = "Oswald"
    )
  )

  object Montserrat : FontPreset(
    DownloadableFont(
      name = "Montserrat"
    )
  )

  object Oxygen : FontPreset(
    DownloadableFont(
      name = "Oxygen"
    )
  )

  object OpenSans : FontPreset(
    DownloadableFont(
      name = "Open Sans"
    )
  )

  object Lato : FontPreset(
    DownloadableFont(
      name = "Lato"
    )
  )

  object PlayfairDisplay : FontPreset(
    DownloadableFont(
      name = "Playfair Display"
    )
  )

  object SourceCodePro : FontPreset(
    DownloadableFont(
      name = "Source Code Pro"
    )
  )

  object Mulish : FontPreset(
    DownloadableFont(
      name = "Mulish"
    )
  )

  /**
   * InterVariant and Inter are separate objects naming the same family. Objects compare by
   * identity, so a stored reference to one never equals the other.
   */
  object InterVariant : FontPreset(
    DownloadableFont(
      name = "Inter"
    )
  )

  object Anton : FontPreset(
    DownloadableFont(
      name = "Anton"
    )
  )

  object RubikVariant : FontPreset(
    DownloadableFont(
      name = "Rubik"
    )
  )

  object Poppins : FontPreset(
    DownloadableFont(
      name = "Poppins"
    )
  )

  object OswaldAlt : FontPreset(
    DownloadableFont(
      name = "Oswald"
    )
  )

  object Tinos : FontPreset(
    DownloadableFont(
      name = "Tinos"
    )
  )

  object NotoSans : FontPreset(
    DownloadableFont(
      name = "Noto Sans"
    )
  )

  object Knewave : FontPreset(
    DownloadableFont(
      name = "Knewave"
    )
  )

  object Modak : FontPreset(
    DownloadableFont(
      name = "Modak"
    )
  )

  object Rubik : FontPreset(
    DownloadableFont(
      name = "Rubik"
    )
  )

  object RobotoRegular : FontPreset(
    DownloadableFont(
      name = "Roboto"
    )
  )

  object PtSerif : FontPreset(
    DownloadableFont(
      name = "PT Serif"
    )
  )

  object AnonymousPro : FontPreset(
    DownloadableFont(
      name = "Anonymous Pro"
    )
  )

  object CutiveMono : FontPreset(
    DownloadableFont(
      name = "Cutive Mono"
    )
  )

  object ArchitectsDaughter : FontPreset(
    DownloadableFont(
      name = "Architects Daughter"
    )
  )

  object LibreBaskerville : FontPreset(
    DownloadableFont(
      name = "Libre Baskerville"
    )
  )

  object PaytoneOne : FontPreset(
    DownloadableFont(
      name = "Paytone One"
    )
  )

  object PtSans : FontPreset(
    DownloadableFont(
      name = "PT Sans"
    )
  )

  object PtSansVariant : FontPreset(
    DownloadableFont(
      name = "PT Sans"
    )
  )

  object GfsNeohellenic : FontPreset(
    DownloadableFont(
      name = "GFS Neohellenic"
    )
  )

  object RobotoMono : FontPreset(
    DownloadableFont(
      name = "Roboto Mono"
    )
  )

  object Thasadith : FontPreset(
    DownloadableFont(
      name = "Thasadith"
    )
  )

  /**
   * The first argument is the base at Light weight, and the second fills the bold slot. Italic and
   * bold-italic are still derived from the Light base: italic stays Light with Italic style, while
   * bold-italic becomes Bold with Italic style.
   */
  object BenchNine : FontPreset(
    DownloadableFont(
      name = "BenchNine",
      weight = FontWeight.Light
    ),
    DownloadableFont(
      name = "BenchNine",
      weight = FontWeight.Bold
    )
  )

  object GentiumBookBasic : FontPreset(
    DownloadableFont(
      name = "Gentium Book Basic"
    )
  )

  object Cambay : FontPreset(
    DownloadableFont(
      name = "Cambay"
    )
  )

  object LobsterTwo : FontPreset(
    DownloadableFont(
      name = "Lobster Two"
    )
  )

  object Cambo : FontPreset(
    DownloadableFont(
      name = "Cambo"
    )
  )

  object AmaticSc : FontPreset(
    DownloadableFont(
      name = "Amatic SC"
    )
  )

  object Ultra : FontPreset(
    DownloadableFont(
      name = "Ultra"
    )
  )

  object Bitter : FontPreset(
    DownloadableFont(
      name = "Bitter"
    )
  )

  object Bayon : FontPreset(
    DownloadableFont(
      name = "Bayon"
    )
  )

  /**
   * Passes Normal weight on the base explicitly and supplies its own bold variant. Italic and
   * bold-italic are still copied from the base.
   */
  object PtSansNarrow : FontPreset(
    DownloadableFont(
      name = "PT Sans Narrow",
      weight = FontWeight.Normal
    ),
    DownloadableFont(
      name = "PT Sans Narrow",
      weight = FontWeight.Bold
    )
  )

  object ArchivoBlack : FontPreset(
    DownloadableFont(
      name = "Archivo Black"
    )
  )

  object CrimsonText : FontPreset(
    DownloadableFont(
      name = "Crimson Text"
    )
  )

  object Cabin : FontPreset(
    DownloadableFont(
      name = "Cabin"
    )
  )

  object LibreFranklin : FontPreset(
    DownloadableFont(
      name = "Libre Franklin"
    )
  )

  object Bilbo : FontPreset(
    DownloadableFont(
      name = "Bilbo"
    )
  )

  object CormorantGaramond : FontPreset(
    DownloadableFont(
      name = "Cormorant Garamond"
    )
  )

  object DancingScript : FontPreset(
    DownloadableFont(
      name = "Dancing Script"
    )
  )

  object GasoekOne : FontPreset(
    DownloadableFont(
      name = "Gasoek One"
    )
  )

  object PinyonScript : FontPreset(
    DownloadableFont(
      name = "Pinyon Script"
    )
  )

  object Sacramento : FontPreset(
    DownloadableFont(
      name = "Sacramento"
    )
  )

  object Caveat : FontPreset(
    DownloadableFont(
      name = "Caveat"
    )
  )

  object MPlusRounded1c : FontPreset(
    DownloadableFont(
      name = "M PLUS Rounded 1c"
    )
  )

  object DidactGothic : FontPreset(
    DownloadableFont(
      name = "Didact Gothic"
    )
  )

  object Cousine : FontPreset(
    DownloadableFont(
      name = "Cousine"
    )
  )

  object PatrickHand : FontPreset(
    DownloadableFont(
      name = "Patrick Hand"
    )
  )

  object Inter : FontPreset(
    DownloadableFont(
      name = "Inter"
    )
  )

  object Delius : FontPreset(
    DownloadableFont(
      name = "Delius"
    )
  )

  object Raleway : FontPreset(
    DownloadableFont(
      name = "Raleway"
    )
  )

  object GfsDidot : FontPreset(
    DownloadableFont(
      name = "GFS Didot"
    )
  )

  /**
   * Lists presets by hand because the subclasses are not enumerated automatically, so a new object
   * must be added here to be offered. Each of the 61 objects declared above appears exactly once,
   * in an order that differs from declaration order, with Roboto first.
   */
  companion object {
    // Builds a new list on every call. Referencing each object initializes every preset that has
    // not yet been touched, which also builds its FontFamily.
    fun allPresets(): List<FontPreset> = listOf(
      Roboto,
      CutiveMono,
      PtSerif,
      NotoSans,
      RubikVariant,
      GfsNeohellenic,
      PtSansVariant,
      Cambay,
      AmaticSc,
      Bitter,
      Bayon,
      Caveat,
      DancingScript,
      GasoekOne,
      Knewave,
      InterVariant,
      Lato,
      LibreBaskerville,
      LobsterTwo,
      Merriweather,
      Modak,
      Montserrat,
      OpenSans,
      OswaldAlt,
      PinyonScript,
      PlayfairDisplay,
      PaytoneOne,
      Poppins,
      PtSans,
      Raleway,
      RobotoRegular,
      Rubik,
      Sacramento,
      Thasadith,
      Ultra,
      ArchivoBlack,
      BenchNine,
      PtSansNarrow,
      GentiumBookBasic,
      Inter,
      Cambo,
      Cousine,
      DidactGothic,
      PatrickHand,
      RobotoMono,
      CrimsonText,
      Cabin,
      LibreFranklin,
      Bilbo,
      CormorantGaramond,
      Oswald,
      Oxygen,
      Anton,
      SourceCodePro,
      MPlusRounded1c,
      GfsDidot,
      Delius,
      ArchitectsDaughter,
      Mulish,
      Tinos,
      AnonymousPro
    )
  }

}
