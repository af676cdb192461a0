package theme

import androidx.compose.ui.graphics.Color

/** Text and background of the dashboard's status banner: success (green) and warning (amber). */
val BannerSuccessText: Color = Color(0xFF067647)
val BannerSuccessBackground: Color = Color(0xFFECFDF3)
val BannerWarningText: Color = Color(0xFF93370D)
val BannerWarningBackground: Color = Color(0xFFFFF2DE)
