package uiresources

import androidx.compose.runtime.staticCompositionLocalOf
import providers.ResourceProvider

/** The [ResourceProvider] of the screen being composed; a screen provides it at its root. */
val LocalResourceProvider = staticCompositionLocalOf<ResourceProvider> { error("No ResourceProvider provided") }
