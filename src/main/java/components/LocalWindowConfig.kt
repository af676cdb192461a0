package components

import androidx.compose.runtime.staticCompositionLocalOf

/** How the window lays out: edge to edge, the content draws under the system bars and pads itself. */
data class WindowConfig(val isEdgeToEdge: Boolean)

val LocalWindowConfig = staticCompositionLocalOf { WindowConfig(isEdgeToEdge = false) }
