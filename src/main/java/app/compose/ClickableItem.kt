package app.compose

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role

/** Makes a list or grid item one touch target that reports [onClick], announced to accessibility as [role]. */
fun Modifier.clickableItem(role: Role? = null, onClick: () -> Unit): Modifier = clickable(role = role, onClick = onClick)
