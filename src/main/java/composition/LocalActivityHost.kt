package composition

import androidx.compose.runtime.staticCompositionLocalOf
import providers.ActivityHost

/** The [ActivityHost] of the screen being composed; a screen provides it at its root. */
val LocalActivityHost = staticCompositionLocalOf<ActivityHost> { error("No ActivityHost provided") }
