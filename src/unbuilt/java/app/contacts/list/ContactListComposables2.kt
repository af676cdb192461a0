/*
 * Holds composable content lambdas for the contact list screen, each kept in a private field that
 * calls one private composable, so callers can pass them as slot content such as icons, menu rows
 * and text buttons. Eight fields are exposed through getters, and each getter returns the stored
 * lambda. Two fields have no getter: contentWrapper puts a Surface around generalInterestsContent,
 * which draws a header line and two ContactDeleteOption entries split by a divider. The RowScope
 * lambdas are meant to be invoked inside a Row, so their Icon and Text children lie side by side.
 */
package app.contacts.list

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.contacts.StringIds
import app.contentunavailable.ColorTokens
import ui.theme.AppFonts

/**
 * Shared composable lambdas used by the contact list screen.
 */
object ContactListComposables2 {

    /**
     * The RowScope receiver means these lambdas only run inside a Row, so the icon and label they
     * emit are placed horizontally in that Row.
     */
    private var dropdownItemAt428: @Composable RowScope.() -> Unit =
        { dropdownItemWithLeadingIcon() }

    private var iconAt390: @Composable () -> Unit =
        { iconContent390() }

    private var dropdownItemAt451: @Composable RowScope.() -> Unit =
        { dropdownItemWithIcon() }

    private var textButtonAt921: @Composable RowScope.() -> Unit =
        { textButtonWithLabel() }

    private var iconAt410: @Composable () -> Unit =
        { iconContent410() }

    private var dropdownItemAt495: @Composable RowScope.() -> Unit =
        { dropdownItemWithTrailingIcon() }

    private var textButtonAt949: @Composable RowScope.() -> Unit =
        { textButtonWithSupportText() }

    /**
     * Only reached through contentWrapper, which passes it to Surface as content.
     */
    private var generalInterestsContent: @Composable () -> Unit =
        { generalInterestsSection() }

    /**
     * Has no getter here, so it is only reachable from inside this object.
     */
    private var contentWrapper: @Composable () -> Unit =
        { contentDivider() }

    private var iconAt401: @Composable () -> Unit =
        { iconContent401() }

    @Composable
    private fun dropdownItemWithIcon() {
        // The tint matches the label colour, and a null contentDescription leaves the icon
        // decorative, so accessibility services read only the label text.
        Icon(z2.i_2.a(v2.c_2.b_2.a), contentDescription = null, tint = ColorTokens.textPrimary)
        // The 16.dp start padding is the gap between the icon and its label; the two other menu
        // rows use the same layout.
        Text(
            stringResource(StringIds.secondMenuItemLabel),
            modifier = Modifier.padding(start = 16.dp),
            color = ColorTokens.textPrimary,
            fontSize = 16.sp
        )
    }

    @Composable
    private fun iconContent390() {
        Icon(w2.a_2.a(v2.a_2.a), contentDescription = null)
    }

    @Composable
    private fun textButtonWithLabel() {
        // An inner Row is needed so both children can use alignByBaseline, which is only available
        // in RowScope.
        Row(horizontalArrangement = y1.l_2.a.e()) {
            // Aligning icon and text by baseline keeps them on one text line; spacing is 16dp
            // before the icon, 8dp between them and 16dp after the label.
            Icon(
                z2.b_2.a(v2.c_2.b_2.a),
                contentDescription = stringResource(StringIds.textButtonIconDescription),
                modifier = Modifier.alignByBaseline().padding(start = 16.dp)
            )
            Text(
                stringResource(StringIds.textButtonLabel),
                modifier = Modifier.alignByBaseline().padding(start = 8.dp, end = 16.dp),
                fontSize = 16.sp,
                fontWeight = t5.e0_2.b.f(),
                fontFamily = AppFonts.fontFamily
            )
        }
    }

    @Composable
    private fun iconContent410() {
        Icon(y2.b0_2.a(v2.c_2.a.a()), contentDescription = null)
    }

    @Composable
    private fun dropdownItemWithTrailingIcon() {
        Icon(z2.j_2.a(v2.c_2.b_2.a), contentDescription = null, tint = ColorTokens.textPrimary)
        Text(
            stringResource(StringIds.thirdMenuItemLabel),
            modifier = Modifier.padding(start = 16.dp),
            color = ColorTokens.textPrimary,
            fontSize = 16.sp
        )
    }

    @Composable
    private fun dropdownItemWithLeadingIcon() {
        Icon(z2.l_2.a(v2.c_2.b_2.a), contentDescription = null, tint = ColorTokens.textPrimary)
        Text(
            stringResource(StringIds.firstMenuItemLabel),
            modifier = Modifier.padding(start = 16.dp),
            color = ColorTokens.textPrimary,
            fontSize = 16.sp
        )
    }

    @Composable
    private fun generalInterestsSection() {
        Column(modifier = Modifier.padding(vertical = 8.dp)) {
            // The header string comes from resources, and the suffix is added under a SpanStyle so
            // only the suffix gets the different font weight.
            val annotatedString = buildAnnotatedString {
                append(stringResource(StringIds.interestsHeader))
                withStyle(SpanStyle(fontWeight = t5.e0_2.b.b())) {
                    // The space is appended inside the styled span, so it takes the span's weight,
                    // not the header's.
                    append(" ")
                    append("General Interests")
                }
            }
            Text(
                annotatedString,
                modifier = Modifier.padding(bottom = 16.dp),
                color = ColorTokens.textPrimary,
                fontSize = 16.sp,
                fontFamily = AppFonts.fontFamily
            )
            // Two options are stacked with a 1.dp divider between them; isLast is false here and
            // true only for the second option below.
            ContactDeleteOption(
                stringResource(StringIds.firstOptionTitle),
                stringResource(StringIds.firstOptionDescription),
                onClick = ::noOpClickFirst,
                isLast = false
            )
            Divider(color = ColorTokens.divider, thickness = 1.dp)
            ContactDeleteOption(
                stringResource(StringIds.secondOptionTitle),
                stringResource(StringIds.secondOptionDescription),
                onClick = ::noOpClickSecond,
                isLast = true
            )
        }
    }

    private fun noOpClickFirst() {}

    private fun noOpClickSecond() {}

    @Composable
    private fun contentDivider() {
        // Passing the stored lambda as content draws the interests section on the Surface's
        // background.
        Surface(content = generalInterestsContent)
    }

    @Composable
    private fun iconContent401() {
        Icon(y2.h0_2.a(v2.c_2.a.a()), contentDescription = null)
    }

    @Composable
    private fun textButtonWithSupportText() {
        // Uses default Text styling, unlike textButtonWithLabel, which sets size, weight and font
        // family.
        Text(stringResource(StringIds.secondTextButtonLabel))
    }

    /**
     * Returns the stored lambda for use as RowScope slot content.
     */
    fun getTextButton949(): @Composable RowScope.() -> Unit {
        return textButtonAt949
    }

    fun getDropdownItemAt451(): @Composable RowScope.() -> Unit {
        return dropdownItemAt451
    }

    /**
     * Returns the stored icon lambda; it takes no receiver, so it fits a plain composable slot.
     */
    fun getIconAt390(): @Composable () -> Unit {
        return iconAt390
    }

    fun getTextButtonAt921(): @Composable RowScope.() -> Unit {
        return textButtonAt921
    }

    fun getIconAt410(): @Composable () -> Unit {
        return iconAt410
    }

    fun getDropdownItemAt495(): @Composable RowScope.() -> Unit {
        return dropdownItemAt495
    }

    fun getDropdownItemAt428(): @Composable RowScope.() -> Unit {
        return dropdownItemAt428
    }

    fun getIconAt401(): @Composable () -> Unit {
        return iconAt401
    }
}
