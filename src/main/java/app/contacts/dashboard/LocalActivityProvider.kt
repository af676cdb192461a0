package app.contacts.dashboard

import androidx.compose.runtime.staticCompositionLocalOf
import app.util2.ActivityProvider

/** The [ActivityProvider] of the contacts screens; the contacts dashboard provides it at its root. */
val LocalActivityProvider = staticCompositionLocalOf<ActivityProvider> { error("No ActivityProvider provided") }
