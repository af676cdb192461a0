package app.editor

import androidx.compose.ui.graphics.Color
import app.link.Color2

/** A document color's ARGB value as a Compose color. */
fun toComposeColor(argb: UInt): Color = Color(argb.toInt())

fun Color2.toComposeColor(): Color = argbToColorLong(this)
