package theme

import androidx.compose.ui.graphics.Color

/** The chart colours the reporting cards name: a purple and two oranges, 90 the lighter one. */
val systemPurple100 = Color(0xFF6941C6)
val systemOrange100 = Color(0xFFF79009)
val systemOrange90 = Color(0xFFFEC84B)
