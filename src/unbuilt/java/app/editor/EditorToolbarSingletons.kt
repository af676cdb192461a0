/*
 * Holds toolbar composables as lambdas on a singleton object, so each is created once and reused.
 * One renders the title shown inside animated content, the other a fixed-size decorative icon.
 */
package app.editor

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ui.theme.RiseTheme
import ui.theme.themeFontFamily

internal object EditorToolbarSingletons {
    /**
     * A null title becomes an empty string, so the full-width padded Text is still laid out; size,
     * weight and theme font family override the base typography style.
     */
    val animatedContentLambda:
            @Composable AnimatedContentScope.(String?) -> Unit = { gotitle: String? ->
        val title = gotitle ?: ""
        Text(
            title,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(top = 8.dp, bottom = 4.dp),
            color = RiseTheme.colors.toolbar.title,
            textAlign = TextAlign.a(),
            style = MaterialTheme.typography.d().copy(
                fontSize = 12.sp,
                fontWeight = FontWeight.e(),
                fontFamily = themeFontFamily,
            ),
        )
    }


    /**
     * Drawn at a fixed 24 dp whatever the icon's own size; with no content description,
     * accessibility services treat it as decorative.
     */
    val toolbarIconLambda:
            @Composable () -> Unit = {
        val icon = y2.a_2.a(v2.c_2.a.a())
        val tint = Color.i()

        Icon(icon, contentDescription = null, modifier = Modifier.size(24.dp), tint = tint)
    }
}
