package app.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Display a simple text label that may be used to convey status to the user.  This includes
 * padding around the text and applies the specified background color and a 4dp rounded corner
 * shape.
 *
 * @param status The status text to display to the user
 * @param color The color of the text
 * @param backgroundColor The color to use as the background color behind the status text
 * @param modifier Styling and layout to apply to the text
 * @param fontSize The font size, 14.sp by default
 * @param fontWeight The font weight, bold by default
 * @param fontFamily The font family which should be used for the text, not set by default
 */
@Composable
fun StatusLabel(
    status: String,
    color: Color,
    backgroundColor: Color,
    modifier: Modifier = Modifier,
    fontSize: TextUnit = 14.sp,
    fontWeight: FontWeight = FontWeight.Bold,
    fontFamily: FontFamily? = null
) {
    // Background comes before padding so the rounded fill also covers the 6dp by 2dp inset.
    // Reversing the order would shrink the fill to the bare text. The text is always italic, since
    // no parameter controls the style.
    Text(
        status,
        modifier = modifier
            .background(
                color = backgroundColor,
                shape = RoundedCornerShape(4.dp)
            )
            .padding(horizontal = 6.dp, vertical = 2.dp),
        color = color,
        fontSize = fontSize,
        fontStyle = FontStyle.Italic,
        fontWeight = fontWeight,
        fontFamily = fontFamily
    )
}
