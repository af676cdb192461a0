/*
 * Builds the root modifier for app widgets: it fills the widget, applies the caller's modifier,
 * marks it as the widget background, paints a resource color, then rounds the corners.
 */
package appwidget

import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.appwidget.appWidgetBackground
import androidx.glance.appwidget.cornerRadius
import androidx.glance.background
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.padding
import androidx.glance.unit.ColorProvider
import app.contacts.ResourceIds

fun GlanceModifier.applyCornerRadius(): GlanceModifier {
    // Android 12 (S) and later use the system widget corner radius, and older releases get a fixed
    // 16 dp.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        cornerRadius(android.R.dimen.system_app_widget_background_radius)
    } else {
        cornerRadius(16.dp)
    }
}

@Composable
fun getAppWidgetModifier(modifier: GlanceModifier = GlanceModifier.padding(16.dp)): GlanceModifier {
    return GlanceModifier
        .fillMaxSize()
        .then(modifier)
        .appWidgetBackground()
        .background(ColorProvider(ResourceIds.firstResId))
        .applyCornerRadius()
}
