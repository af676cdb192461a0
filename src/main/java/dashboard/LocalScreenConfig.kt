package dashboard

import androidx.compose.runtime.staticCompositionLocalOf
import app.util2.ScreenConfig

/** The screen's size class, provided by the activity that sets the content. */
val LocalScreenConfig = staticCompositionLocalOf<ScreenConfig> { error("No ScreenConfig provided") }
