package ui.theme

import l3.v5_2
import n4.q1_2

/**
 * Groups the palette by component area. Each argument is wrapped once, at construction, by v5_2.i,
 * with a fresh v5_2.s() per field. The public properties read .value on every access instead of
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
    divider: Long,
    input: InputColors,
    link: LinkColors,
    switch: SwitchColors,
    tag: TagColors,

    ) {

    /**
     * The group objects go into their holders as given. Only divider, a bare Long, goes through
     * q1_2.j first.
     */
    private val _text = v5_2.i(text, v5_2.s())
    val text get() = _text.value

    private val _bg = v5_2.i(bg, v5_2.s())
    val bg get() = _bg.value

    private val _icon = v5_2.i(icon, v5_2.s())
    val icon get() = _icon.value

    private val _alert = v5_2.i(alert, v5_2.s())
    val alert get() = _alert.value

    private val _avatar = v5_2.i(avatar, v5_2.s())
    val avatar get() = _avatar.value

    private val _badge = v5_2.i(badge, v5_2.s())
    val badge get() = _badge.value

    private val _btn = v5_2.i(btn, v5_2.s())
    val btn get() = _btn.value

    private val _card = v5_2.i(card, v5_2.s())
    val card get() = _card.value

    /**
     * divider is the only color held directly here rather than inside a group class. It uses the
     * same q1_2.j on store and .x() on read as the single colors in IconColors, InputColors and
     * LinkColors. Changing either side alone changes what divider returns.
     */
    private val _divider = v5_2.i(q1_2.j(divider), v5_2.s())
    val divider get() = _divider.value.x()

    private val _input = v5_2.i(input, v5_2.s())
    val input get() = _input.value

    private val _link = v5_2.i(link, v5_2.s())
    val link get() = _link.value

    /**
     * The backing field name differs from the public name; toString and callers go through switch.
     */
    private val _switchColors = v5_2.i(switch, v5_2.s())
    val switch get() = _switchColors.value

    private val _tag = v5_2.i(tag, v5_2.s())
    val tag get() = _tag.value


    /**
     * Every value is read through the public getters, so the output shows the holders at call
     * time, not the constructor arguments. Entries follow the property order above. Each label is
     * the group prefix plus the member name in camel case, so text.neutralDark prints as
     * textNeutralDark. Nothing generates these lines: a member added to a group is left out of the
     * output until a line is added here.
     */
    override fun toString() = buildString {

        append("RiseColors(")
        append("textNeutralDark=${q1_2.w(text.neutralDark)}, ")
        append("textNeutralNormal=${q1_2.w(text.neutralNormal)}, ")
        append("textNeutralLight=${q1_2.w(text.neutralLight)}, ")

        append("textOndarkNormal=${q1_2.w(text.ondarkNormal)}, ")
        append("textOndarkLight=${q1_2.w(text.ondarkLight)}, ")

        append("textError=${q1_2.w(text.error)}, ")
        append("textWarning=${q1_2.w(text.warning)}, ")
        append("textSuccess=${q1_2.w(text.success)}, ")
        append("textDisabled=${q1_2.w(text.disabled)}, ")

        append("textLinkDark=${q1_2.w(text.linkDark)}, ")
        append("textLink=${q1_2.w(text.link)}, ")
        append("textInlineLinkHover=${q1_2.w(text.inlineLinkHover)}, ")
        append("textAccent=${q1_2.w(text.accent)}, ")


        // The background group starts here; each group follows straight after the previous one in
        // the same string, with no separator beyond ", ".
        append("bgWhite=${q1_2.w(bg.white)}, ")
        append("bgNeutral50=${q1_2.w(bg.neutral50)}, ")
        append("bgNeutral100=${q1_2.w(bg.neutral100)}, ")
        append("bgNeutral200=${q1_2.w(bg.neutral200)}, ")
        append("bgMainLight=${q1_2.w(bg.mainLight)}, ")
        append("bgMainDark=${q1_2.w(bg.mainDark)}, ")
        append("bgAccentLight=${q1_2.w(bg.accentLight)}, ")
        append("bgAccentDark=${q1_2.w(bg.accentDark)}, ")
        append("bgSuccessLight=${q1_2.w(bg.successLight)}, ")
        append("bgSuccessDark=${q1_2.w(bg.successDark)}, ")
        append("bgWarningLight=${q1_2.w(bg.warningLight)}, ")
        append("bgWarningDark=${q1_2.w(bg.warningDark)}, ")
        append("bgDangerLight=${q1_2.w(bg.dangerLight)}, ")
        append("bgDangerDark=${q1_2.w(bg.dangerDark)}, ")
        append("bgDisabled=${q1_2.w(bg.disabled)}, ")

        append("iconNeutral=${q1_2.w(icon.neutral)}, ")
        append("iconNeutralDark=${q1_2.w(icon.neutralDark)}, ")
        append("iconMain=${q1_2.w(icon.main)}, ")
        append("iconDanger=${q1_2.w(icon.danger)}, ")
        append("iconWarning=${q1_2.w(icon.warning)}, ")
        append("iconSuccess=${q1_2.w(icon.success)}, ")
        append("iconAccent=${q1_2.w(icon.accent)}, ")
        append("iconOndark=${q1_2.w(icon.ondark)}, ")
        append("iconDisabled=${q1_2.w(icon.disabled)}, ")

        append("alertBorderDanger=${q1_2.w(alert.borderDanger)}, ")
        append("alertBgDanger=${q1_2.w(alert.bgDanger)}, ")
        append("alertBorderWarning=${q1_2.w(alert.borderWarning)}, ")
        append("alertBgWarning=${q1_2.w(alert.bgWarning)}, ")
        append("alertBorderSuccess=${q1_2.w(alert.borderSuccess)}, ")
        append("alertBgSuccess=${q1_2.w(alert.bgSuccess)}, ")
        append("alertBorderAccent=${q1_2.w(alert.borderAccent)}, ")
        append("alertBgAccent=${q1_2.w(alert.bgAccent)}, ")
        append("alertBgDark=${q1_2.w(alert.bgDark)}, ")
        append("alertBgLight=${q1_2.w(alert.bgLight)}, ")

        append("avatarBg=${q1_2.w(avatar.bg)}, ")
        append("avatarBorder=${q1_2.w(avatar.border)}, ")
        append("avatarGroupBorder=${q1_2.w(avatar.groupBorder)}, ")

        append("badgeBgNeutral=${q1_2.w(badge.bgNeutral)}, ")
        append("badgeBorderNeutral=${q1_2.w(badge.borderNeutral)}, ")
        append("badgeBgMain=${q1_2.w(badge.bgMain)}, ")
        append("badgeBorderMain=${q1_2.w(badge.borderMain)}, ")
        append("badgeBgDanger=${q1_2.w(badge.bgDanger)}, ")
        append("badgeBorderDanger=${q1_2.w(badge.borderDanger)}, ")
        append("badgeBgWarning=${q1_2.w(badge.bgWarning)}, ")
        append("badgeBorderWarning=${q1_2.w(badge.borderWarning)}, ")
        append("badgeBgSuccess=${q1_2.w(badge.bgSuccess)}, ")
        append("badgeBorderSuccess=${q1_2.w(badge.borderSuccess)}, ")
        append("badgeBgAccent=${q1_2.w(badge.bgAccent)}, ")
        append("badgeBorderAccent=${q1_2.w(badge.borderAccent)}, ")
        append("badgeBgDark=${q1_2.w(badge.bgDark)}, ")

        // The button entries print the ButtonColors object itself, followed by the member's name.
        append("btnMain=${btn}.main, ")
        append("btnMainHoverDark=${btn}.mainHoverDark, ")
        append("btnMainHoverLight=${btn}.mainHoverLight, ")
        append("btnMainBorder=${btn}.mainBorder, ")
        append("btnMainBorderLoad=${btn}.mainBorderLoad, ")
        append("btnNeutralHover=${btn}.neutralHover, ")
        append("btnNeutralBorder=${btn}.neutralBorder, ")
        append("btnNeutralBorderLoad=${btn}.neutralBorderLoad, ")
        append("btnDanger=${btn}.danger, ")
        append("btnDangerHoverDark=${btn}.dangerHoverDark, ")
        append("btnDangerBorder=${btn}.dangerBorder, ")
        append("btnDangerHoverLight=${btn}.dangerHoverLight, ")
        append("btnDisabledBorder=${btn}.disabledBorder, ")
        append("btnDisabledBg=${btn}.disabledBg, ")
        append("btnAccentBg=${btn}.accentBg, ")
        append("btnAccentHover=${btn}.accentHover, ")
        append("btnAccentBorder=${btn}.accentBorder, ")

        // From here on, colors go through q1_2.w again, as before the button block.
        append("cardBorder=${q1_2.w(card.border)}, ")
        append("cardBorderSelected=${q1_2.w(card.borderSelected)}, ")
        append("cardBorderHover=${q1_2.w(card.borderHover)}, ")
        append("cardBgSelected=${q1_2.w(card.bgSelected)}, ")
        append("cardBgHover=${q1_2.w(card.bgHover)}, ")

        // divider is top-level, so its label has no group prefix.
        append("divider=${q1_2.w(divider)}, ")

        append("inputBorder=${q1_2.w(input.border)}, ")
        append("inputActiveBorder=${q1_2.w(input.activeBorder)}, ")
        append("inputPlaceholderText=${q1_2.w(input.placeholderText)}, ")
        append("inputErrorBorder=${q1_2.w(input.errorBorder)}, ")
        append("inputBg=${q1_2.w(input.bg)}, ")
        append("inputFocusBorder=${q1_2.w(input.focusBorder)}, ")

        append("linkNeutralText=${q1_2.w(link.neutralText)}, ")
        append("linkNeutralUnderline=${q1_2.w(link.neutralUnderline)}, ")
        append("linkMainUnderline=${q1_2.w(link.mainUnderline)}, ")

        append("switchBgOff=${q1_2.w(switch.bgOff)}, ")
        append("switchBgOn=${q1_2.w(switch.bgOn)}, ")
        append("switchBgOnHover=${q1_2.w(switch.bgOnHover)}, ")
        append("switchBorderFocus=${q1_2.w(switch.borderFocus)}, ")

        append("tagBorder=${q1_2.w(tag.border)}, ")
        append("tagBg=${q1_2.w(tag.bg)}, ")
        append("tagBgHover=${q1_2.w(tag.bgHover)}, ")
        append("tagBgActive=${q1_2.w(tag.bgActive)}, ")
        append("tagBorderActive=${q1_2.w(tag.borderActive)}, ")
        append("tagBgActiveHover=${q1_2.w(tag.bgActiveHover)}, ")
        append("tagCloseHover=${q1_2.w(tag.closeHover)}, ")
        append("tagCloseActiveHover=${q1_2.w(tag.closeActiveHover)}, ")

        // Nothing is trimmed before closing, so the text just before ")" is whatever the last
        // append ended with.
        append(")")

    }
}
