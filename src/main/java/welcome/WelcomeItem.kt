package welcome

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Color

/** One page of the welcome pager: its texts, picture, the wave under the picture, its colour and its analytics event. */
data class WelcomeItem(
    @StringRes val titleRes: Int,
    @StringRes val descriptionRes: Int,
    @DrawableRes val imageRes: Int,
    @DrawableRes val waveRes: Int,
    val backgroundColor: Color,
    val analyticsName: String,
)
