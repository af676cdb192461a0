package com.melvevex.newton.editor

import app.font.DownloadableFont
import font.toTypefaceRequest
import t5.e0_2
import t5.n_2
import t5.z_2

/**
 * Each preset takes a required base style and optional bold, italic and bold-italic variants. The
 * constructor parameters share names with the properties below, which are never null once built.
 */
sealed class FontPreset(
  val baseStyle: DownloadableFont,
  boldStyle: DownloadableFont? = null,
  italicStyle: DownloadableFont? = null,
  boldItalicStyle: DownloadableFont? = null
) {

  // Missing variants are derived from the base style
  val boldStyle = boldStyle ?: baseStyle.copy(
    provider = e0_2.b.b()
  )
  val italicStyle = italicStyle ?: baseStyle.copy(
    weight = z_2.b.a()
  )
  /**
   * This is derived from baseStyle, not from a supplied boldStyle or italicStyle. A preset that
   * passes only a bold variant, as BenchNine does, still gets a bold-italic built from its base.
   */
  val boldItalicStyle = boldItalicStyle ?: baseStyle.copy(
    provider = e0_2.b.b(),
    weight = z_2.b.a()
  )

  /**
   * Bare boldStyle, italicStyle and boldItalicStyle in an initializer resolve to the nullable
   * constructor parameters, so this. is needed to reach the resolved properties. Kotlin runs
   * initializers in declaration order, so this must stay below the three properties or it would
   * read them before they are set.
   */
  val typography = n_2.b(
    baseStyle.toTypefaceRequest(),
    this.boldStyle.toTypefaceRequest(),
    this.italicStyle.toTypefaceRequest(),
    this.boldItalicStyle.toTypefaceRequest()
  )

  /**
   * The combined case must be tested first; if bold came first, bold plus italic would return
   * boldStyle.
   */
  fun selectStyle(bold: Boolean, italic: Boolean): DownloadableFont = when {
    bold && italic -> boldItalicStyle
    bold -> boldStyle
    italic -> italicStyle
    else -> baseStyle
  }

  /**
   * This is the only preset that sets width; RobotoRegular uses the same family with the default
   * width.
   */
  object Roboto : FontPreset(
    DownloadableFont(
      family = "Roboto",
      width = 75
    )
  )

  object Merriweather : FontPreset(
    DownloadableFont(
      family = "Merriweather"
    )
  )

  object Oswald : FontPreset(
    DownloadableFont(
      family = "Oswald"
    )
  )

  object Montserrat : FontPreset(
    DownloadableFont(
      family = "Montserrat"
    )
  )

  object Oxygen : FontPreset(
    DownloadableFont(
      family = "Oxygen"
    )
  )

  object OpenSans : FontPreset(
    DownloadableFont(
      family = "Open Sans"
    )
  )

  object Lato : FontPreset(
    DownloadableFont(
      family = "Lato"
    )
  )

  object PlayfairDisplay : FontPreset(
    DownloadableFont(
      family = "Playfair Display"
    )
  )

  object SourceCodePro : FontPreset(
    DownloadableFont(
      family = "Source Code Pro"
    )
  )

  object Mulish : FontPreset(
    DownloadableFont(
      family = "Mulish"
    )
  )

  object InterVariant : FontPreset(
    DownloadableFont(
      family = "Inter"
    )
  )

  object Anton : FontPreset(
    DownloadableFont(
      family = "Anton"
    )
  )

  object RubikVariant : FontPreset(
    DownloadableFont(
      family = "Rubik"
    )
  )

  object Poppins : FontPreset(
    DownloadableFont(
      family = "Poppins"
    )
  )

  /**
   * This has the same family as Oswald, but each object is its own singleton, so the two never
   * compare equal. The same holds for Rubik, Inter, Roboto and PT Sans.
   */
  object OswaldAlt : FontPreset(
    DownloadableFont(
      family = "Oswald"
    )
  )

  object Tinos : FontPreset(
    DownloadableFont(
      family = "Tinos"
    )
  )

  object NotoSans : FontPreset(
    DownloadableFont(
      family = "Noto Sans"
    )
  )

  object Knewave : FontPreset(
    DownloadableFont(
      family = "Knewave"
    )
  )

  object Modak : FontPreset(
    DownloadableFont(
      family = "Modak"
    )
  )

  object Rubik : FontPreset(
    DownloadableFont(
      family = "Rubik"
    )
  )

  object RobotoRegular : FontPreset(
    DownloadableFont(
      family = "Roboto"
    )
  )

  object PtSerif : FontPreset(
    DownloadableFont(
      family = "PT Serif"
    )
  )

  object AnonymousPro : FontPreset(
    DownloadableFont(
      family = "Anonymous Pro"
    )
  )

  object CutiveMono : FontPreset(
    DownloadableFont(
      family = "Cutive Mono"
    )
  )

  object ArchitectsDaughter : FontPreset(
    DownloadableFont(
      family = "Architects Daughter"
    )
  )

  object LibreBaskerville : FontPreset(
    DownloadableFont(
      family = "Libre Baskerville"
    )
  )

  object PaytoneOne : FontPreset(
    DownloadableFont(
      family = "Paytone One"
    )
  )

  object PtSans : FontPreset(
    DownloadableFont(
      family = "PT Sans"
    )
  )

  object PtSansVariant : FontPreset(
    DownloadableFont(
      family = "PT Sans"
    )
  )

  object GfsNeohellenic : FontPreset(
    DownloadableFont(
      family = "GFS Neohellenic"
    )
  )

  object RobotoMono : FontPreset(
    DownloadableFont(
      family = "Roboto Mono"
    )
  )

  object Thasadith : FontPreset(
    DownloadableFont(
      family = "Thasadith"
    )
  )

  /**
   * The second argument fills the boldStyle slot by position, so italic and bold-italic are
   * derived from the first.
   */
  object BenchNine : FontPreset(
    DownloadableFont(
      family = "BenchNine",
      provider = e0_2.b.c()
    ),
    DownloadableFont(
      family = "BenchNine",
      provider = e0_2.b.b()
    )
  )

  object GentiumBookBasic : FontPreset(
    DownloadableFont(
      family = "Gentium Book Basic"
    )
  )

  object Cambay : FontPreset(
    DownloadableFont(
      family = "Cambay"
    )
  )

  object LobsterTwo : FontPreset(
    DownloadableFont(
      family = "Lobster Two"
    )
  )

  object Cambo : FontPreset(
    DownloadableFont(
      family = "Cambo"
    )
  )

  object AmaticSc : FontPreset(
    DownloadableFont(
      family = "Amatic SC"
    )
  )

  object Ultra : FontPreset(
    DownloadableFont(
      family = "Ultra"
    )
  )

  object Bitter : FontPreset(
    DownloadableFont(
      family = "Bitter"
    )
  )

  object Bayon : FontPreset(
    DownloadableFont(
      family = "Bayon"
    )
  )

  object PtSansNarrow : FontPreset(
    DownloadableFont(
      family = "PT Sans Narrow",
      provider = e0_2.b.e()
    ),
    DownloadableFont(
      family = "PT Sans Narrow",
      provider = e0_2.b.b()
    )
  )

  object ArchivoBlack : FontPreset(
    DownloadableFont(
      family = "Archivo Black"
    )
  )

  object CrimsonText : FontPreset(
    DownloadableFont(
      family = "Crimson Text"
    )
  )

  object Cabin : FontPreset(
    DownloadableFont(
      family = "Cabin"
    )
  )

  object LibreFranklin : FontPreset(
    DownloadableFont(
      family = "Libre Franklin"
    )
  )

  object Bilbo : FontPreset(
    DownloadableFont(
      family = "Bilbo"
    )
  )

  object CormorantGaramond : FontPreset(
    DownloadableFont(
      family = "Cormorant Garamond"
    )
  )

  object DancingScript : FontPreset(
    DownloadableFont(
      family = "Dancing Script"
    )
  )

  object GasoekOne : FontPreset(
    DownloadableFont(
      family = "Gasoek One"
    )
  )

  object PinyonScript : FontPreset(
    DownloadableFont(
      family = "Pinyon Script"
    )
  )

  object Sacramento : FontPreset(
    DownloadableFont(
      family = "Sacramento"
    )
  )

  object Caveat : FontPreset(
    DownloadableFont(
      family = "Caveat"
    )
  )

  object MPlusRounded1c : FontPreset(
    DownloadableFont(
      family = "M PLUS Rounded 1c"
    )
  )

  object DidactGothic : FontPreset(
    DownloadableFont(
      family = "Didact Gothic"
    )
  )

  object Cousine : FontPreset(
    DownloadableFont(
      family = "Cousine"
    )
  )

  object PatrickHand : FontPreset(
    DownloadableFont(
      family = "Patrick Hand"
    )
  )

  object Inter : FontPreset(
    DownloadableFont(
      family = "Inter"
    )
  )

  object Delius : FontPreset(
    DownloadableFont(
      family = "Delius"
    )
  )

  object Raleway : FontPreset(
    DownloadableFont(
      family = "Raleway"
    )
  )

  object GfsDidot : FontPreset(
    DownloadableFont(
      family = "GFS Didot"
    )
  )

  companion object {
    // Lists all 61 preset objects exactly once, in an order unrelated to their declaration. The
    // sealed class does not keep this list in step, so a new preset appears here only if it is
    // added by hand. Each call builds a new list, and the first call initializes every object,
    // each building its typography.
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
