/*
 * Renders a failed-load placeholder: a centred column holding an image and a message, both looked
 * up by resource id through DrawableIds and StringIds. The caller's modifier sizes and places the
 * column.
 */
package app.design

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ui.theme.ColorPalette

/**
 * Draws an 80dp image above a 14sp message telling that loading failed.
 */
@Composable
fun LoadingErrorView(modifier: Modifier = Modifier) {
    // Vertical centring only shows when the caller's modifier gives the column more height than
    // its two children need. Otherwise the column wraps them.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(DrawableIds.loadingErrorImage),
            contentDescription = "",
            modifier = Modifier.size(80.dp),
        )
        // The 32dp side padding keeps wrapped lines of the centred text off the column edges, and
        // the 16dp vertical padding separates it from the image.
        Text(
            text = stringResource(StringIds.loadingErrorMessage),
            modifier = Modifier.padding(horizontal = 32.dp, vertical = 16.dp),
            color = ColorPalette.getColor10(),
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
        )
    }
}
