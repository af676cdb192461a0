package app.theme

import androidx.compose.ui.graphics.Color
import ui.theme.ColorPalette

/** Campaign details: the light fill behind the email's thumbnail while it loads or when it has none. */
val ThumbnailBackground: Color = ColorPalette.getColor03()
