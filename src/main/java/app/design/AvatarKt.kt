/*
 * Two circular avatar composables with the same 26 dp minimum, theme-coloured circle background
 * and 1 dp border: one loads a picture from a URL through Coil's AsyncImage, the other centres a
 * short text on the circle. The caller's modifier comes first in each chain, so its size
 * constraints apply before the minimum.
 */
package app.design

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import ui.theme.RiseTheme

/**
 * The background and border are drawn with CircleShape before clip(CircleShape), so the loaded
 * image is cut to the same circle that the border outlines.
 */
@Composable
fun Avatar(
    imageUrl: String?,
    modifier: Modifier = Modifier,
) {
    AsyncImage(
        model = imageUrl,
        contentDescription = null,
        modifier = modifier
            .sizeIn(minWidth = 26.dp, minHeight = 26.dp)
            .background(color = RiseTheme.colors.avatar.bg, shape = CircleShape)
            .border(width = 1.dp, color = RiseTheme.colors.avatar.border, shape = CircleShape)
            .clip(CircleShape),
        clipToBounds = true,
    )
}

@Composable
fun AvatarInitials(
    initials: String,
    modifier: Modifier = Modifier,
) {
    // Unlike Avatar, this clips to the rectangular bounds rather than the circle, so only the
    // drawn background and border appear round.
    Column(
        modifier = modifier
            .sizeIn(minWidth = 26.dp, minHeight = 26.dp)
            .background(color = RiseTheme.colors.avatar.bg, shape = CircleShape)
            .border(width = 1.dp, color = RiseTheme.colors.avatar.border, shape = CircleShape)
            .clipToBounds(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The tiny style is copied with a fixed 9.6 sp medium-weight size and primary text colour,
        // so the theme's own size and colour for tiny are replaced.
        Text(
            text = initials,
            style = RiseTheme.typography.tiny.copy(
                color = RiseTheme.colors.text.primary,
                fontSize = 9.6.sp,
                fontWeight = FontWeight.Medium
            )
        )
    }
}
