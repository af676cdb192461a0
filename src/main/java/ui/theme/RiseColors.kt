/*
 * Gathers the whole palette into one object: twelve group objects such as TextColors and
 * ButtonColors, plus a single divider Color, each stored in its own private state holder and
 * exposed through a getter. Callers reach a color in two steps, first the group getter and then
 * that group's own property, so a read such as btn.main goes through this class's holder and then
 * through ButtonColors. toString walks every group in a fixed order and flattens its colors into
 * one line of name=value pairs.
 */
package ui.theme

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.graphics.Color

/**
 * Groups the palette by component area. Each argument is wrapped once, at construction, by mutableStateOf,
 * with a fresh structuralEqualityPolicy() per field. The public properties read .value on every access instead of
 * keeping the argument, so they return whatever the holder contains at that moment.
 */
class RiseColors(

    text: TextColors,
    bg: BgColors,
    icon: IconColors,
    alert: AlertColors,
    avatar: AvatarColors,
    badge: BadgeColors,
    btn: ButtonColors,
    card: CardColors,
    divider: Color,
    input: InputColors,
    link: LinkColors,
    switch: SwitchColors,
    tag: TagColors,

    ) {

    /**
     * The group objects go into their holders as given. Only divider is a single Color rather than a group; it goes in
     * the same way.
     */
    private val _text = mutableStateOf(text, structuralEqualityPolicy())
    /**
     * Reading text inside a composable reads this holder's value, which Compose records as a state
     * read. The holder is set only at construction, so the same TextColors instance comes back on
     * every read.
     */
    val text get() = _text.value

    private val _bg = mutableStateOf(bg, structuralEqualityPolicy())
    val bg get() = _bg.value

    private val _icon = mutableStateOf(icon, structuralEqualityPolicy())
    val icon get() = _icon.value

    private val _alert = mutableStateOf(alert, structuralEqualityPolicy())
    val alert get() = _alert.value

    private val _avatar = mutableStateOf(avatar, structuralEqualityPolicy())
    val avatar get() = _avatar.value

    private val _badge = mutableStateOf(badge, structuralEqualityPolicy())
    val badge get() = _badge.value

    private val _btn = mutableStateOf(btn, structuralEqualityPolicy())
    /**
     * btn is the short name for the ButtonColors argument. Like the other getters, it hands back
     * the stored group object itself.
     */
    val btn get() = _btn.value

    private val _card = mutableStateOf(card, structuralEqualityPolicy())
    val card get() = _card.value

    /**
     * divider is the only color held directly here rather than inside a group class. It uses the
     * same holder on store and .value on read as the single colors in IconColors, InputColors and
     * LinkColors.
     */
    private val _divider = mutableStateOf(divider, structuralEqualityPolicy())
    /**
     * Returns a Color directly, so callers write colors.divider with no second property access,
     * unlike every other getter here.
     */
    val divider get() = _divider.value

    private val _input = mutableStateOf(input, structuralEqualityPolicy())
    val input get() = _input.value

    private val _link = mutableStateOf(link, structuralEqualityPolicy())
    val link get() = _link.value

    /**
     * The backing field is named _switchColors, while the public property keeps the constructor's
     * name switch, so callers write colors.switch.bgOn.
     */
    private val _switchColors = mutableStateOf(switch, structuralEqualityPolicy())
    val switch get() = _switchColors.value

    private val _tag = mutableStateOf(tag, structuralEqualityPolicy())
    val tag get() = _tag.value


    /**
     * Builds the string by reading every property through its getter at call time, so the text
     * shows what the holders contain at that moment. Each entry name is the group prefix followed
     * by the member name with its first letter capitalized; for example, text.neutralDark becomes
     * textNeutralDark.
     */
    override fun toString() = buildString {

        append("RiseColors(")
        // Each ${...} calls the group getter, then the member getter, then the Color's own
        // toString. The entry therefore reads textNeutralDark= followed by that Color's text form.
        append("textNeutralDark=${text.neutralDark}, ")
        append("textNeutralNormal=${text.neutralNormal}, ")
        append("textNeutralLight=${text.neutralLight}, ")

        append("textOndarkNormal=${text.ondarkNormal}, ")
        append("textOndarkLight=${text.ondarkLight}, ")

        append("textError=${text.error}, ")
        append("textWarning=${text.warning}, ")
        append("textSuccess=${text.success}, ")
        append("textDisabled=${text.disabled}, ")

        append("textLinkDark=${text.linkDark}, ")
        append("textLink=${text.link}, ")
        append("textInlineLinkHover=${text.inlineLinkHover}, ")
        append("textAccent=${text.accent}, ")


        // Background entries print white, then neutral50 to neutral200, then light and dark pairs
        // for main, accent, success, warning and danger, and end with disabled.
        append("bgWhite=${bg.white}, ")
        append("bgNeutral50=${bg.neutral50}, ")
        append("bgNeutral100=${bg.neutral100}, ")
        append("bgNeutral200=${bg.neutral200}, ")
        append("bgMainLight=${bg.mainLight}, ")
        append("bgMainDark=${bg.mainDark}, ")
        append("bgAccentLight=${bg.accentLight}, ")
        append("bgAccentDark=${bg.accentDark}, ")
        append("bgSuccessLight=${bg.successLight}, ")
        append("bgSuccessDark=${bg.successDark}, ")
        append("bgWarningLight=${bg.warningLight}, ")
        append("bgWarningDark=${bg.warningDark}, ")
        append("bgDangerLight=${bg.dangerLight}, ")
        append("bgDangerDark=${bg.dangerDark}, ")
        append("bgDisabled=${bg.disabled}, ")

        // All nine IconColors colors print here. Its primary property is left out; it returns
        // neutralDark, which already appears as iconNeutralDark.
        append("iconNeutral=${icon.neutral}, ")
        append("iconNeutralDark=${icon.neutralDark}, ")
        append("iconMain=${icon.main}, ")
        append("iconDanger=${icon.danger}, ")
        append("iconWarning=${icon.warning}, ")
        append("iconSuccess=${icon.success}, ")
        append("iconAccent=${icon.accent}, ")
        append("iconOndark=${icon.ondark}, ")
        append("iconDisabled=${icon.disabled}, ")

        append("alertBorderDanger=${alert.borderDanger}, ")
        append("alertBgDanger=${alert.bgDanger}, ")
        append("alertBorderWarning=${alert.borderWarning}, ")
        append("alertBgWarning=${alert.bgWarning}, ")
        append("alertBorderSuccess=${alert.borderSuccess}, ")
        append("alertBgSuccess=${alert.bgSuccess}, ")
        append("alertBorderAccent=${alert.borderAccent}, ")
        append("alertBgAccent=${alert.bgAccent}, ")
        append("alertBgDark=${alert.bgDark}, ")
        append("alertBgLight=${alert.bgLight}, ")

        append("avatarBg=${avatar.bg}, ")
        append("avatarBorder=${avatar.border}, ")
        append("avatarGroupBorder=${avatar.groupBorder}, ")

        append("badgeBgNeutral=${badge.bgNeutral}, ")
        append("badgeBorderNeutral=${badge.borderNeutral}, ")
        append("badgeBgMain=${badge.bgMain}, ")
        append("badgeBorderMain=${badge.borderMain}, ")
        append("badgeBgDanger=${badge.bgDanger}, ")
        append("badgeBorderDanger=${badge.borderDanger}, ")
        append("badgeBgWarning=${badge.bgWarning}, ")
        append("badgeBorderWarning=${badge.borderWarning}, ")
        append("badgeBgSuccess=${badge.bgSuccess}, ")
        append("badgeBorderSuccess=${badge.borderSuccess}, ")
        append("badgeBgAccent=${badge.bgAccent}, ")
        append("badgeBorderAccent=${badge.borderAccent}, ")
        append("badgeBgDark=${badge.bgDark}, ")

        // The button entries print each member's color value, like every other group.
        append("btnMain=${btn.main}, ")
        // Each btn access re-reads the _btn holder, so this block does one holder read per entry
        // rather than keeping the group in a local.
        append("btnMainHoverDark=${btn.mainHoverDark}, ")
        append("btnMainHoverLight=${btn.mainHoverLight}, ")
        append("btnMainBorder=${btn.mainBorder}, ")
        append("btnMainBorderLoad=${btn.mainBorderLoad}, ")
        append("btnNeutralHover=${btn.neutralHover}, ")
        append("btnNeutralBorder=${btn.neutralBorder}, ")
        append("btnNeutralBorderLoad=${btn.neutralBorderLoad}, ")
        append("btnDanger=${btn.danger}, ")
        append("btnDangerHoverDark=${btn.dangerHoverDark}, ")
        append("btnDangerBorder=${btn.dangerBorder}, ")
        append("btnDangerHoverLight=${btn.dangerHoverLight}, ")
        append("btnDisabledBorder=${btn.disabledBorder}, ")
        append("btnDisabledBg=${btn.disabledBg}, ")
        append("btnAccentBg=${btn.accentBg}, ")
        append("btnAccentHover=${btn.accentHover}, ")
        append("btnAccentBorder=${btn.accentBorder}, ")

        // From here on, colors keep printing as their values, as in the button block.
        append("cardBorder=${card.border}, ")
        append("cardBorderSelected=${card.borderSelected}, ")
        append("cardBorderHover=${card.borderHover}, ")
        append("cardBgSelected=${card.bgSelected}, ")
        append("cardBgHover=${card.bgHover}, ")

        // divider is itself a Color, so its entry has no member access, and its name has no group
        // prefix.
        append("divider=${divider}, ")

        // All six InputColors colors print, in the order the class declares them.
        append("inputBorder=${input.border}, ")
        append("inputActiveBorder=${input.activeBorder}, ")
        append("inputPlaceholderText=${input.placeholderText}, ")
        append("inputErrorBorder=${input.errorBorder}, ")
        append("inputBg=${input.bg}, ")
        append("inputFocusBorder=${input.focusBorder}, ")

        append("linkNeutralText=${link.neutralText}, ")
        append("linkNeutralUnderline=${link.neutralUnderline}, ")
        append("linkMainUnderline=${link.mainUnderline}, ")

        // The four switch colors are read through the getter named switch, which returns the value
        // of _switchColors.
        append("switchBgOff=${switch.bgOff}, ")
        append("switchBgOn=${switch.bgOn}, ")
        append("switchBgOnHover=${switch.bgOnHover}, ")
        append("switchBorderFocus=${switch.borderFocus}, ")

        // Eight tag colors close the list, and tagCloseActiveHover is the last entry before the
        // closing parenthesis.
        append("tagBorder=${tag.border}, ")
        append("tagBg=${tag.bg}, ")
        append("tagBgHover=${tag.bgHover}, ")
        append("tagBgActive=${tag.bgActive}, ")
        append("tagBorderActive=${tag.borderActive}, ")
        append("tagBgActiveHover=${tag.bgActiveHover}, ")
        append("tagCloseHover=${tag.closeHover}, ")
        append("tagCloseActiveHover=${tag.closeActiveHover}, ")

        // Every entry above appends its own trailing ", ", so the finished string ends with ", )".
        // Anything split off after the final separator is just the parenthesis.
        append(")")

    }
}
