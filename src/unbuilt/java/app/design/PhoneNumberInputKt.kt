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

/**
 * Digit count of the longest format matching [text]; falls back to the longest
 * format without significant digits, then to the last format.
 */
fun List<String>.countMatchingDigits(text: String): Int? {
    // Of the matching formats, the one with the most digits sets the input limit.
    val format = this
        .filter { it.matchesPrefix(text) }
        .maxByOrNull { it.countDigits() }
        ?: this
            .filter {
                // Fallback for formats made only of zero digits that still hold every typed
                // character.
                it.isNotEmpty() &&
                        it.nonZeroDigits().isEmpty() &&
                        it.countDigits() >= text.length
            }
            .maxByOrNull { it.countDigits() }
        ?: this.lastOrNull()
        ?: return null
    return format.countDigits()
}

/**
 * Shortest format matching [text]; falls back to the shortest format without
 * significant digits, then to the last format, or an empty string.
 */
fun List<String>.findBestMatch(text: String): String {
    // minByOrNull keeps the first of equal digit counts, so the descending sort by significant
    // digits breaks ties. Of "+1 000" and "+7 000", "+7 000" wins.
    return this
        .filter { it.matchesPrefix(text) }
        .sortedWith { a, b -> compareValues(b.nonZeroDigits(), a.nonZeroDigits()) }
        .minByOrNull { it.countDigits() }
        ?: this
            .filter {
                it.isNotEmpty() &&
                        it.nonZeroDigits().isEmpty() &&
                        it.countDigits() >= text.length
            }
            .minByOrNull { it.countDigits() }
        ?: this.lastOrNull() ?: ""
}

private fun String.matchesPrefix(input: String): Boolean {
    // The first input.length non-zero format digits must occur somewhere in the input, not only at
    // its start. Format "7 000" with input "79": take is "7", which "79" contains. The format's 4
    // digits are at least the 2 typed, so it matches.
    val take = nonZeroDigits().take(input.length)
    return isNotEmpty() &&
            input.isNotEmpty() &&
            take.isNotEmpty() &&
            input.contains(take) &&
            countDigits() >= input.length
}

/**
 * Zero digits are left out, so a format's zeros never have to match the input.
 */
fun String.nonZeroDigits(): String = filter { it.isDigit() && it != '0' }

fun String.countDigits(): Int = count { it.isDigit() }
