/*
 * Holds the app's fixed colour palette as private values and hands selected ones out through
 * getters, along with a Material outlined text field colour set built from ColorTokens. The theme
 * package reads its named colours through these getters: CardBackgroundColor through getColor02,
 * LinkTextColor through getColor18, and InputTextColor and PlaceholderColor through getColor11 and
 * getColor06. Each value is set when the object is first touched, so repeated calls return the
 * same Color. Only the text field colours depend on composition, and they must be read from inside
 * a composable.
 */
package ui.theme

import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.contentunavailable.ColorTokens

/**
 * A single object holding only the palette constants, so it is never
 * instantiated.
 */
object ColorPalette {
  /**
   * Object properties initialise top to bottom, so each alias below must stay after the colour it
   * copies.
   */
  private val color01 = Color(0xFFFCFCFD)
  private val color02 = Color(0xFFF7F9FD)
  private val color03 = Color(0xFFF0F4FA)
  private val color04 = Color(0xFFDCE2EC)
  private val color05 = Color(0xFFC9D0DE)
  private val color06 = Color(0xFF8D9BB6)
  private val color07 = Color(0xFF6B7492)
  private val color08 = Color(0xFF63708A)
  private val color09 = Color(0xFF5D687E)
  private val color10 = Color(0xFF3F4B63)
  private val color11 = Color(0xFF313B4D)
  private val color12 = Color(0xFFF6FCFF)
  private val color13 = Color(0xFFE6F8FF)
  private val color14 = Color(0xFFD6EAFE)
  private val color15 = Color(0xFFA6D3FD)
  private val color16 = Color(0xFF65ABFF)
  private val color17 = Color(0xFF468AF1)
  private val color18 = Color(0xFF186DED)
  private val color19 = Color(0xFF085FE2)
  private val color20 = Color(0xFF1357BE)
  private val color21 = Color(0xFF0046AE)
  private val color22 = Color(0xFF0B3C85)
  /**
   * color23 repeats color18 instead of holding its own literal, so recolouring color18 also
   * changes what getColor23 returns.
   */
  private val color23 = color18
  private val color24 = Color(0xFFFFFAFA)
  private val color25 = Color(0xFFFEF3F2)
  private val color26 = Color(0xFFFEE4E2)
  private val color27 = Color(0xFFFECDCA)
  private val color28 = Color(0xFFFDA29B)
  private val color29 = Color(0xFFFE5A58)
  private val color30 = Color(0xFFF04438)
  private val color31 = Color(0xFFD92D20)
  private val color32 = Color(0xFFA81006)
  private val color33 = Color(0xFF912018)
  private val color34 = Color(0xFF7A271A)
  /**
   * color35 to color44 mirror color24 to color33 one for one, eleven places apart; for example,
   * getColor41 returns color30 and getColor35 returns color24.
   */
  private val color35 = color24
  private val color36 = color25
  private val color37 = color26
  private val color38 = color27
  private val color39 = color28
  private val color40 = color29
  private val color41 = color30
  private val color42 = color31
  private val color43 = color32
  private val color44 = color33
  private val color45 = Color(0xFFFFFCF5)
  private val color46 = Color(0xFFFFF8EB)
  private val color47 = Color(0xFFFFF2DE)
  private val color48 = Color(0xFFFFDAAF)
  private val color49 = Color(0xFFFFCA8D)
  private val color50 = Color(0xFFFFB26B)
  private val color51 = Color(0xFFF79009)
  private val color52 = Color(0xFFE97420)
  private val color53 = Color(0xFFE06B16)
  private val color54 = Color(0xFF93370D)
  private val color55 = Color(0xFF7A2E0E)
  private val color56 = Color(0xFFF6FEF9)
  private val color57 = Color(0xFFECFDF3)
  private val color58 = Color(0xFFDBFAE6)
  private val color59 = Color(0xFFA9EFC5)
  private val color60 = Color(0xFF75E0A7)
  private val color61 = Color(0xFF47CD89)
  private val color62 = Color(0xFF17B26A)
  private val color63 = Color(0xFF079455)
  /**
   * The dashboard banner colours in the theme package repeat this literal and several nearby ones
   * as their own values, so editing a colour here leaves the banner unchanged.
   */
  private val color64 = Color(0xFF067647)
  private val color65 = Color(0xFF085D3A)
  private val color66 = Color(0xFF074D31)
  private val color67 = Color(0xFFFBFAFF)
  private val color68 = Color(0xFFF5F3FF)
  private val color69 = Color(0xFFECE9FE)
  private val color70 = Color(0xFFDDD6FE)
  private val color71 = Color(0xFFC3B5FD)
  private val color72 = Color(0xFFA48AFB)
  private val color73 = Color(0xFF875BF7)
  private val color74 = Color(0xFF7839EE)
  private val color75 = Color(0xFF6927DA)
  private val color76 = Color(0xFF5720B7)
  private val color77 = Color(0xFF401687)
  /**
   * color78 reaches color32 through color43, so getColor78 and getColor32 return the same value.
   */
  private val color78 = color43

  /**
   * A colour without a getter here stays private to the object, and adding a getter is the only
   * way to expose it.
   */
  fun getColor13() = color13

  fun getColor14() = color14

  fun getColor15() = color15

  fun getColor16() = color16

  fun getColor12() = color12

  fun getColor17() = color17

  fun getColor18() = color18

  fun getColor19() = color19


  fun getColor21() = color21

  fun getColor22() = color22

  fun getColor23() = color23

  fun getColor02() = color02

  fun getColor03() = color03

  fun getColor04() = color04

  fun getColor05() = color05

  fun getColor01() = color01

  fun getColor06() = color06


  fun getColor07() = color07

  fun getColor08() = color08

  fun getColor09() = color09

  fun getColor10() = color10

  fun getColor11() = color11

  fun getColor57() = color57

  fun getColor58() = color58

  fun getColor59() = color59

  fun getColor62() = color62

  fun getColor65() = color65

  fun getColor46() = color46

  fun getColor47() = color47

  fun getColor49() = color49

  fun getColor51() = color51

  fun getColor54() = color54

  fun getColor68() = color68

  fun getColor69() = color69

  fun getColor70() = color70

  fun getColor67() = color67

  fun getColor72() = color72

  fun getColor76() = color76

  fun getColor25() = color25

  fun getColor26() = color26

  fun getColor28() = color28

  fun getColor30() = color30

  fun getColor31() = color31

  fun getColor32() = color32

  fun getColor33() = color33

  fun getColor78() = color78

  fun getColor35() = color35

  fun getColor41() = color41

  /** The two greys a loading shimmer moves between. */
  fun shimmerLow() = color04
  /**
   * shimmerHigh is the value getColor02 returns, which CardBackgroundColor also uses, so a loading
   * shimmer peaks at the card background colour.
   */
  fun shimmerHigh() = color02

  /** The reporting bars: the brand blue and a light blue. */
  val chartPrimary get() = color18
  /**
   * Both chart colours are getters that read the palette on each access, so they follow color18
   * and color15 in the same way LinkTextColor follows getColor18.
   */
  val chartSecondary get() = color15

  /**
   * This is composable because TextFieldDefaults.outlinedTextFieldColors is, so it has to be
   * called during composition and not from plain code.
   */
  @Composable
  fun outlinedTextFieldColors(): TextFieldColors {
    val token = { argb: Long -> Color(argb.toULong()) }
    // Every icon colour reads ColorTokens.getColor41, so changing that token recolours all of them at once.
    val icon = token(ColorTokens.getColor41())
    // The error border and the error label share ColorTokens.getColor33, and the enabled and
    // disabled placeholders share getColor45; the background stays transparent so the field shows
    // whatever lies behind its outline.
    return TextFieldDefaults.outlinedTextFieldColors(
      textColor = icon,
      backgroundColor = Color.Transparent,
      cursorColor = icon,
      focusedBorderColor = token(ColorTokens.getColor06()),
      unfocusedBorderColor = token(ColorTokens.getColor42()),
      errorBorderColor = token(ColorTokens.getColor33()),
      leadingIconColor = icon,
      disabledLeadingIconColor = icon,
      errorLeadingIconColor = icon,
      trailingIconColor = icon,
      disabledTrailingIconColor = icon,
      errorTrailingIconColor = icon,
      focusedLabelColor = icon,
      unfocusedLabelColor = icon,
      errorLabelColor = token(ColorTokens.getColor33()),
      placeholderColor = token(ColorTokens.getColor45()),
      disabledPlaceholderColor = token(ColorTokens.getColor45()),
    )
  }
}
