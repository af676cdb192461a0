/*
 * Shows a centred empty-state column: the no-match icon, a bold title and a secondary message, all
 * taken from the contacts resource ids.
 */
package app.contacts.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.contacts.DrawableIds
import app.contacts.StringIds
import app.contentunavailable.ColorTokens
import theme.AppColors
import ui.theme.AppFonts

/**
 * Shows the no-match icon, title and message in a centred column.
 */
@Composable
fun NoMatchingContacts(modifier: Modifier = Modifier) {
    // The caller's modifier is applied first, then full size and 16 dp padding, so the centring
    // happens within the space that remains.
    Column(
        modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Decorative, with no content description. Its tint is the packed ColorTokens color06
        // value wrapped as a Compose Color, and 8 dp separates it from the title.
        Icon(
            painterResource(DrawableIds.noMatchingContactsImage),
            null,
            Modifier.padding(bottom = 8.dp),
            Color(ColorTokens.getColor06().toULong()),
        )
        // Title is 16 sp with a 22 sp line height and bold. The message is 14 sp, also 22 sp line
        // height, with no modifier.
        Text(
            stringResource(StringIds.noMatchingContactsTitle),
            Modifier.padding(bottom = 8.dp),
            color = AppColors.textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = AppFonts.fontFamily,
            lineHeight = 22.sp,
        )
        // Uses the secondary text colour, which sets the message apart from the primary-coloured
        // title above it.
        Text(
            stringResource(StringIds.noMatchingContactsMessage),
            color = AppColors.textSecondary,
            fontSize = 14.sp,
            fontFamily = AppFonts.fontFamily,
            lineHeight = 22.sp,
        )
    }
}
