/*
 * Wraps InputFieldBody as a phone number field. It works out a character limit by matching the
 * current text against the format's list of formats, and builds a mask from that same list. It
 * also sets up its own keyboard settings, and passes every other argument straight through.
 * Nothing is stored between calls: the limit, settings and mask are rebuilt from the arguments on
 * each recomposition.
 */
package app.design

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import d6.h_2
import d6.w
import f4.n_2
import g2.g_2
import h2.g3_2
import l4.b0_2
import l4.i0_2
import n4.i3_2
import n4.q1_2
import p5.f4_2
import t5.e0_2
import textmask.MaskFormatter
import ui.theme.ColorPalette
import theme.Fonts
import u2.ed_2
import u2.yc_2
import v5.s_2
import v5.z_2

/**
 * focusRequester is created inside remember, so the default keeps the same instance across
 * recompositions. maxLines follows singleLine unless given: true gives 1, and false gives
 * Int.MAX_VALUE (2147483647). The caller can override keyboardOptions, but not the autocorrect-off
 * settings built below, because those go to a separate argument.
 */
@Composable
fun PhoneNumberInputField(
    text: String,
    onValueChange: (String) -> Unit,
    modifier: n_2 = n_2.a_5,
    format: PhoneNumberFormat = PhoneNumberFormat.None.instance,
    onFocusChange: (i0_2) -> Unit = {},
    focusRequester: b0_2 = remember { b0_2() },
    enabled: Boolean = true,
    label: String? = null,
    hint: String? = null,
    singleLine: Boolean = true,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    placeholder: String? = null,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    phoneNumberContent: @Composable (prefix: String, hint: String, suffix: String) -> Unit = PhoneNumberInputFieldSingletons.instance.phoneNumberLambda,
    keyboardOptions: g3_2 = g3_2.g.a(),
    prefix: @Composable (() -> Unit)? = null,
    suffix: @Composable (() -> Unit)? = null,
    shape: i3_2 = g_2.c(h_2.i(8)),
    colors: yc_2 = ed_2.a.v(
        textColor = ColorPalette.textColor(),
        backgroundColor = q1_2.b.g(),
    ),
    trailingModifier: n_2? = null,
    isPassword: Boolean = false,
    supportingText: String? = null,
    textStyle: f4_2 = f4_2(
        fontSize = w.i(15),
        fontWeight = e0_2.b.e(),
        fontFamily = Fonts.fontFamily(),
    ),
) {
    // This is null only when the format list is empty.
    val matchingDigits = format.getFormats().countMatchingDigits(text)
    // Autocorrect is turned off for this field.
    val autoHideContent = h2.i3_2(
        autoCorrectEnabled = false,
        keyboardType = z_2.b.d(),
        imeAction = s_2.b.b(),
    )
    // The mask gets every format, not just the one chosen for the length limit.
    val mask = MaskFormatter(format.getFormats())
    // Char::isDigit is passed as the filter. maxChars comes from the current text, so it is
    // recomputed whenever text changes. isPassword is passed on under the name isPasswordZone.
    InputFieldBody(
        text = text,
        onValueChange = onValueChange,
        modifier = modifier,
        filter = Char::isDigit,
        onFocusChange = onFocusChange,
        focusRequester = focusRequester,
        enabled = enabled,
        label = label,
        hint = hint,
        maxChars = matchingDigits,
        singleLine = singleLine,
        maxLines = maxLines,
        placeholder = placeholder,
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        phoneNumberContent = phoneNumberContent,
        autoHideContent = autoHideContent,
        keyboardOptions = keyboardOptions,
        mask = mask,
        prefix = prefix,
        suffix = suffix,
        shape = shape,
        colors = colors,
        trailingModifier = trailingModifier,
        isPasswordZone = isPassword,
        supportingText = supportingText,
        textStyle = textStyle,
    )
}
