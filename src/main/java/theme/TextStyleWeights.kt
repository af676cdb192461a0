package theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight

/** The same style in bold weight. */
fun TextStyle.bold(): TextStyle = copy(fontWeight = FontWeight.Bold)

/** The same style in semi-bold weight. */
fun TextStyle.semiBold(): TextStyle = copy(fontWeight = FontWeight.SemiBold)
