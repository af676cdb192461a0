package ui

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.ui.unit.dp

/** Whether the space given is tablet-wide (600dp or more), where overlays show as dialogs. */
fun BoxWithConstraintsScope.isWideScreen(): Boolean = maxWidth >= 600.dp
