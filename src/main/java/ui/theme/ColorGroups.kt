/*
 * Groups the theme's colors by use, one class per group, each taking its colors as constructor
 * arguments. Every color is stored in its own private Compose state holder created with
 * structuralEqualityPolicy, and exposed through a getter that reads the holder's value. A
 * composable that reads a color during composition is therefore subscribed to that single holder.
 * TextColors also adds two role names that forward to its own getters.
 */
package ui.theme

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.graphics.Color

/** Thirteen text colors, each in its own holder, read as IconColors reads its colors. */
class TextColors(neutralDark: Color, neutralNormal: Color, neutralLight: Color, ondarkNormal: Color, ondarkLight: Color, error: Color, warning: Color, success: Color, disabled: Color, linkDark: Color, link: Color, inlineLinkHover: Color, accent: Color) {
    /**
     * The holder keeps the constructor value. Under structuralEqualityPolicy a later write of a
     * Color equal by equals counts as no change, and Color is a value class over its packed
     * channels, so identical channels compare equal.
     */
    private val _neutralDark = mutableStateOf(neutralDark, structuralEqualityPolicy())
    /**
     * The getter has no declared type and is inferred as Color from the holder. Read during
     * composition it subscribes the reader to this holder; read outside composition it just
     * returns the current value.
     */
    val neutralDark get() = _neutralDark.value
    private val _neutralNormal = mutableStateOf(neutralNormal, structuralEqualityPolicy())
    val neutralNormal get() = _neutralNormal.value
    private val _neutralLight = mutableStateOf(neutralLight, structuralEqualityPolicy())
    val neutralLight get() = _neutralLight.value
    private val _ondarkNormal = mutableStateOf(ondarkNormal, structuralEqualityPolicy())
    val ondarkNormal get() = _ondarkNormal.value
    private val _ondarkLight = mutableStateOf(ondarkLight, structuralEqualityPolicy())
    val ondarkLight get() = _ondarkLight.value
    /**
     * error, warning and success here are text colors, held apart from the like-named alert and
     * badge colors.
     */
    private val _error = mutableStateOf(error, structuralEqualityPolicy())
    val error get() = _error.value
    private val _warning = mutableStateOf(warning, structuralEqualityPolicy())
    val warning get() = _warning.value
    private val _success = mutableStateOf(success, structuralEqualityPolicy())
    val success get() = _success.value
    private val _disabled = mutableStateOf(disabled, structuralEqualityPolicy())
    val disabled get() = _disabled.value
    /**
     * linkDark, link and inlineLinkHover are three separate holders; nothing here makes one follow
     * another.
     */
    private val _linkDark = mutableStateOf(linkDark, structuralEqualityPolicy())
    val linkDark get() = _linkDark.value
    private val _link = mutableStateOf(link, structuralEqualityPolicy())
    val link get() = _link.value
    private val _inlineLinkHover = mutableStateOf(inlineLinkHover, structuralEqualityPolicy())
    val inlineLinkHover get() = _inlineLinkHover.value
    private val _accent = mutableStateOf(accent, structuralEqualityPolicy())
    val accent get() = _accent.value

    /** Role names the screens read: body text in the dark neutral, supporting text in the normal one. */
    val primary get() = neutralDark
    /**
     * secondary goes through neutralNormal's getter, so both read the same holder and always
     * agree.
     */
    val secondary get() = neutralNormal
}

/** Background colors; whiteTranslucent is white at half alpha, each in its own holder, read as IconColors reads its colors. */
class BgColors(white: Color, neutral50: Color, neutral100: Color, neutral200: Color, mainLight: Color, mainDark: Color, accentLight: Color, accentDark: Color, successLight: Color, successDark: Color, warningLight: Color, warningDark: Color, dangerLight: Color, dangerDark: Color, disabled: Color, whiteTranslucent: Color) {
    /**
     * Each color has its own holder rather than one state for the whole group, so a change to one
     * would invalidate only the composables that read that color. The sixteen parameters are
     * plain, used only as initial values.
     */
    private val _white = mutableStateOf(white, structuralEqualityPolicy())
    val white get() = _white.value
    private val _neutral50 = mutableStateOf(neutral50, structuralEqualityPolicy())
    val neutral50 get() = _neutral50.value
    private val _neutral100 = mutableStateOf(neutral100, structuralEqualityPolicy())
    val neutral100 get() = _neutral100.value
    private val _neutral200 = mutableStateOf(neutral200, structuralEqualityPolicy())
    val neutral200 get() = _neutral200.value
    private val _mainLight = mutableStateOf(mainLight, structuralEqualityPolicy())
    val mainLight get() = _mainLight.value
    private val _mainDark = mutableStateOf(mainDark, structuralEqualityPolicy())
    val mainDark get() = _mainDark.value
    private val _accentLight = mutableStateOf(accentLight, structuralEqualityPolicy())
    val accentLight get() = _accentLight.value
    private val _accentDark = mutableStateOf(accentDark, structuralEqualityPolicy())
    val accentDark get() = _accentDark.value
    private val _successLight = mutableStateOf(successLight, structuralEqualityPolicy())
    val successLight get() = _successLight.value
    private val _successDark = mutableStateOf(successDark, structuralEqualityPolicy())
    val successDark get() = _successDark.value
    private val _warningLight = mutableStateOf(warningLight, structuralEqualityPolicy())
    val warningLight get() = _warningLight.value
    private val _warningDark = mutableStateOf(warningDark, structuralEqualityPolicy())
    val warningDark get() = _warningDark.value
    private val _dangerLight = mutableStateOf(dangerLight, structuralEqualityPolicy())
    val dangerLight get() = _dangerLight.value
    private val _dangerDark = mutableStateOf(dangerDark, structuralEqualityPolicy())
    val dangerDark get() = _dangerDark.value
    /**
     * This disabled is a background color, separate from TextColors.disabled; the classes share
     * names but no state.
     */
    private val _disabled = mutableStateOf(disabled, structuralEqualityPolicy())
    val disabled get() = _disabled.value
    /**
     * whiteTranslucent is held like the rest: its alpha is whatever the caller passes, and nothing
     * here derives it from white.
     */
    private val _whiteTranslucent = mutableStateOf(whiteTranslucent, structuralEqualityPolicy())
    val whiteTranslucent get() = _whiteTranslucent.value
}

/** Alert border and background colors, each in its own holder, read as IconColors reads its colors. */
class AlertColors(borderDanger: Color, bgDanger: Color, borderWarning: Color, bgWarning: Color, borderSuccess: Color, bgSuccess: Color, borderAccent: Color, bgAccent: Color, bgDark: Color, bgLight: Color) {
    /**
     * The ten parameters come in border-then-background pairs for danger, warning, success and
     * accent, followed by bgDark and bgLight, which have no border. Every argument is a Color, so
     * a positional call that swaps a pair still compiles.
     */
    private val _borderDanger = mutableStateOf(borderDanger, structuralEqualityPolicy())
    val borderDanger get() = _borderDanger.value
    private val _bgDanger = mutableStateOf(bgDanger, structuralEqualityPolicy())
    val bgDanger get() = _bgDanger.value
    private val _borderWarning = mutableStateOf(borderWarning, structuralEqualityPolicy())
    val borderWarning get() = _borderWarning.value
    private val _bgWarning = mutableStateOf(bgWarning, structuralEqualityPolicy())
    val bgWarning get() = _bgWarning.value
    private val _borderSuccess = mutableStateOf(borderSuccess, structuralEqualityPolicy())
    val borderSuccess get() = _borderSuccess.value
    private val _bgSuccess = mutableStateOf(bgSuccess, structuralEqualityPolicy())
    val bgSuccess get() = _bgSuccess.value
    private val _borderAccent = mutableStateOf(borderAccent, structuralEqualityPolicy())
    val borderAccent get() = _borderAccent.value
    private val _bgAccent = mutableStateOf(bgAccent, structuralEqualityPolicy())
    val bgAccent get() = _bgAccent.value
    private val _bgDark = mutableStateOf(bgDark, structuralEqualityPolicy())
    val bgDark get() = _bgDark.value
    private val _bgLight = mutableStateOf(bgLight, structuralEqualityPolicy())
    val bgLight get() = _bgLight.value
}

/** Avatar colors, each in its own holder, read as IconColors reads its colors. */
class AvatarColors(bg: Color, border: Color, groupBorder: Color) {
    /**
     * Three colors; groupBorder has its own holder apart from border, so the two can differ.
     */
    private val _bg = mutableStateOf(bg, structuralEqualityPolicy())
    val bg get() = _bg.value
    private val _border = mutableStateOf(border, structuralEqualityPolicy())
    val border get() = _border.value
    private val _groupBorder = mutableStateOf(groupBorder, structuralEqualityPolicy())
    val groupBorder get() = _groupBorder.value
}

/** Badge background and border colors, each in its own holder, read as IconColors reads its colors. */
class BadgeColors(bgNeutral: Color, borderNeutral: Color, bgMain: Color, borderMain: Color, bgDanger: Color, borderDanger: Color, bgWarning: Color, borderWarning: Color, bgSuccess: Color, borderSuccess: Color, bgAccent: Color, borderAccent: Color, bgDark: Color) {
    /**
     * BadgeColors orders each pair background first, the reverse of AlertColors, and ends with
     * bgDark, which has no border, for thirteen colors. Named arguments keep a call independent of
     * this order.
     */
    private val _bgNeutral = mutableStateOf(bgNeutral, structuralEqualityPolicy())
    val bgNeutral get() = _bgNeutral.value
    private val _borderNeutral = mutableStateOf(borderNeutral, structuralEqualityPolicy())
    val borderNeutral get() = _borderNeutral.value
    private val _bgMain = mutableStateOf(bgMain, structuralEqualityPolicy())
    val bgMain get() = _bgMain.value
    private val _borderMain = mutableStateOf(borderMain, structuralEqualityPolicy())
    val borderMain get() = _borderMain.value
    private val _bgDanger = mutableStateOf(bgDanger, structuralEqualityPolicy())
    val bgDanger get() = _bgDanger.value
    private val _borderDanger = mutableStateOf(borderDanger, structuralEqualityPolicy())
    val borderDanger get() = _borderDanger.value
    private val _bgWarning = mutableStateOf(bgWarning, structuralEqualityPolicy())
    val bgWarning get() = _bgWarning.value
    private val _borderWarning = mutableStateOf(borderWarning, structuralEqualityPolicy())
    val borderWarning get() = _borderWarning.value
    private val _bgSuccess = mutableStateOf(bgSuccess, structuralEqualityPolicy())
    val bgSuccess get() = _bgSuccess.value
    private val _borderSuccess = mutableStateOf(borderSuccess, structuralEqualityPolicy())
    val borderSuccess get() = _borderSuccess.value
    private val _bgAccent = mutableStateOf(bgAccent, structuralEqualityPolicy())
    val bgAccent get() = _bgAccent.value
    private val _borderAccent = mutableStateOf(borderAccent, structuralEqualityPolicy())
    val borderAccent get() = _borderAccent.value
    private val _bgDark = mutableStateOf(bgDark, structuralEqualityPolicy())
    val bgDark get() = _bgDark.value
}

/** Button colors, each in its own holder, read as IconColors reads its colors. */
class ButtonColors(main: Color, mainHoverDark: Color, mainHoverLight: Color, mainBorder: Color, mainBorderLoad: Color, neutral: Color, neutralHover: Color, neutralBorder: Color, neutralBorderLoad: Color, danger: Color, dangerHoverDark: Color, dangerBorder: Color, dangerHoverLight: Color, disabledBorder: Color, disabledBg: Color, accent: Color, accentBg: Color, accentHover: Color, accentBorder: Color, accentBorderLoad: Color) {
    /**
     * Twenty colors in groups: main with two hovers, a border and a loading border; neutral with
     * one hover and two borders; danger; a disabled border and background; accent with background,
     * hover and two borders. In the danger group dangerHoverLight comes after dangerBorder, unlike
     * main's hover-then-border order, so positional calls must follow the parameter list rather
     * than that pattern.
     */
    private val _main = mutableStateOf(main, structuralEqualityPolicy())
    val main get() = _main.value
    private val _mainHoverDark = mutableStateOf(mainHoverDark, structuralEqualityPolicy())
    val mainHoverDark get() = _mainHoverDark.value
    private val _mainHoverLight = mutableStateOf(mainHoverLight, structuralEqualityPolicy())
    val mainHoverLight get() = _mainHoverLight.value
    private val _mainBorder = mutableStateOf(mainBorder, structuralEqualityPolicy())
    val mainBorder get() = _mainBorder.value
    private val _mainBorderLoad = mutableStateOf(mainBorderLoad, structuralEqualityPolicy())
    val mainBorderLoad get() = _mainBorderLoad.value
    private val _neutral = mutableStateOf(neutral, structuralEqualityPolicy())
    val neutral get() = _neutral.value
    private val _neutralHover = mutableStateOf(neutralHover, structuralEqualityPolicy())
    val neutralHover get() = _neutralHover.value
    private val _neutralBorder = mutableStateOf(neutralBorder, structuralEqualityPolicy())
    val neutralBorder get() = _neutralBorder.value
    private val _neutralBorderLoad = mutableStateOf(neutralBorderLoad, structuralEqualityPolicy())
    val neutralBorderLoad get() = _neutralBorderLoad.value
    /**
     * danger has a dark and a light hover but, unlike main, neutral and accent, no loading border.
     */
    private val _danger = mutableStateOf(danger, structuralEqualityPolicy())
    val danger get() = _danger.value
    private val _dangerHoverDark = mutableStateOf(dangerHoverDark, structuralEqualityPolicy())
    val dangerHoverDark get() = _dangerHoverDark.value
    private val _dangerBorder = mutableStateOf(dangerBorder, structuralEqualityPolicy())
    val dangerBorder get() = _dangerBorder.value
    private val _dangerHoverLight = mutableStateOf(dangerHoverLight, structuralEqualityPolicy())
    val dangerHoverLight get() = _dangerHoverLight.value
    private val _disabledBorder = mutableStateOf(disabledBorder, structuralEqualityPolicy())
    val disabledBorder get() = _disabledBorder.value
    private val _disabledBg = mutableStateOf(disabledBg, structuralEqualityPolicy())
    val disabledBg get() = _disabledBg.value
    private val _accent = mutableStateOf(accent, structuralEqualityPolicy())
    val accent get() = _accent.value
    private val _accentBg = mutableStateOf(accentBg, structuralEqualityPolicy())
    val accentBg get() = _accentBg.value
    private val _accentHover = mutableStateOf(accentHover, structuralEqualityPolicy())
    val accentHover get() = _accentHover.value
    private val _accentBorder = mutableStateOf(accentBorder, structuralEqualityPolicy())
    val accentBorder get() = _accentBorder.value
    private val _accentBorderLoad = mutableStateOf(accentBorderLoad, structuralEqualityPolicy())
    val accentBorderLoad get() = _accentBorderLoad.value
}

/** Card colors, each in its own holder, read as IconColors reads its colors. */
class CardColors(border: Color, borderSelected: Color, borderHover: Color, bgSelected: Color, bgHover: Color) {
    /**
     * Five card colors: three borders, and only selected and hover backgrounds, with no plain
     * background.
     */
    private val _border = mutableStateOf(border, structuralEqualityPolicy())
    val border get() = _border.value
    private val _borderSelected = mutableStateOf(borderSelected, structuralEqualityPolicy())
    val borderSelected get() = _borderSelected.value
    private val _borderHover = mutableStateOf(borderHover, structuralEqualityPolicy())
    val borderHover get() = _borderHover.value
    private val _bgSelected = mutableStateOf(bgSelected, structuralEqualityPolicy())
    val bgSelected get() = _bgSelected.value
    private val _bgHover = mutableStateOf(bgHover, structuralEqualityPolicy())
    val bgHover get() = _bgHover.value
}

/** Switch colors, each in its own holder, read as IconColors reads its colors. */
class SwitchColors(bgOff: Color, bgOn: Color, bgOnHover: Color, borderFocus: Color) {
    /**
     * Four switch colors; bgOnHover has no off-state counterpart, and borderFocus is the only
     * border.
     */
    private val _bgOff = mutableStateOf(bgOff, structuralEqualityPolicy())
    val bgOff get() = _bgOff.value
    private val _bgOn = mutableStateOf(bgOn, structuralEqualityPolicy())
    val bgOn get() = _bgOn.value
    private val _bgOnHover = mutableStateOf(bgOnHover, structuralEqualityPolicy())
    val bgOnHover get() = _bgOnHover.value
    private val _borderFocus = mutableStateOf(borderFocus, structuralEqualityPolicy())
    val borderFocus get() = _borderFocus.value
}

/** Tag colors, each in its own holder, read as IconColors reads its colors. */
class TagColors(border: Color, bg: Color, bgHover: Color, bgActive: Color, borderActive: Color, bgActiveHover: Color, closeHover: Color, closeActiveHover: Color) {
    /**
     * Eight tag colors: a base border and background, hover and active states, and the two close
     * hover colors closeHover and closeActiveHover.
     */
    private val _border = mutableStateOf(border, structuralEqualityPolicy())
    val border get() = _border.value
    private val _bg = mutableStateOf(bg, structuralEqualityPolicy())
    val bg get() = _bg.value
    private val _bgHover = mutableStateOf(bgHover, structuralEqualityPolicy())
    val bgHover get() = _bgHover.value
    private val _bgActive = mutableStateOf(bgActive, structuralEqualityPolicy())
    val bgActive get() = _bgActive.value
    private val _borderActive = mutableStateOf(borderActive, structuralEqualityPolicy())
    val borderActive get() = _borderActive.value
    private val _bgActiveHover = mutableStateOf(bgActiveHover, structuralEqualityPolicy())
    val bgActiveHover get() = _bgActiveHover.value
    private val _closeHover = mutableStateOf(closeHover, structuralEqualityPolicy())
    val closeHover get() = _closeHover.value
    private val _closeActiveHover = mutableStateOf(closeActiveHover, structuralEqualityPolicy())
    /**
     * Like every holder in this file it is private and read-only, so callers reach colors only
     * through the getters and cannot replace them.
     */
    val closeActiveHover get() = _closeActiveHover.value
}
