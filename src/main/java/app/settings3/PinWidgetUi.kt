/*
 * Builds the Compose pieces of a widget-pinning screen: an error-coloured banner saying pinning is
 * unavailable, and a clickable card that describes one widget provider. The card takes its label,
 * description and preview image from the AppWidgetProviderInfo it is given, using the Context from
 * LocalContext. Tapping the card calls the private extension below. That extension asks
 * AppWidgetManager to pin the provider and passes a broadcast PendingIntent aimed at BaseReceiver.
 */
package app.settings3

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.PreviewBackground
import com.melvevex.toolkit.R

@Composable
fun PinUnavailableBanner() {
    // Spans the full width with the theme's error colour behind onError text, so it reads as a
    // warning strip.
    Text(
        text = stringResource(R.string.pin_unavailable),
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colors.error)
            .padding(16.dp),
        color = MaterialTheme.colors.onError
    )
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun WidgetInfoCard(info: AppWidgetProviderInfo) {
    val context = LocalContext.current
    val appName = info.loadLabel(context.packageManager)
    // loadDescription exists only from API 31 (S), so older devices get a fixed English string
    // rather than a string resource.
    val widgetName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        info.loadDescription(context).toString()
    } else {
        "Description not available"
    }
    // The click handler runs on every tap, so repeated taps send repeated pin requests.
    Card(
        onClick = { info.requestPinAppWidget(context) },
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
    ) {
        Row(
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column {
                Text(text = appName, style = MaterialTheme.typography.subtitle1)
                Text(
                    text = widgetName,
                    style = MaterialTheme.typography.body2
                )
            }
            // Widgets without a preview image show the app logo instead
            Image(
                painter = if (info.previewImage == 0) painterResource(R.drawable.ic_ctct_logo)
                else painterResource(info.previewImage),
                contentDescription = widgetName,
                modifier = Modifier
                    .weight(1f)
                    .background(PreviewBackground, RoundedCornerShape(8.dp))
            )
        }
    }
}

private fun AppWidgetProviderInfo.requestPinAppWidget(
    context: Context,
) {
    // Request code 0 with the same explicit intent makes every card share one PendingIntent.
    // FLAG_UPDATE_CURRENT refreshes it, and FLAG_IMMUTABLE stops the receiver of the intent from
    // changing it.
    val successCall = PendingIntent.getBroadcast(
        context,
        0,
        Intent(context, BaseReceiver::class.java),
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
    // Null extras means no configuration bundle is sent, and the launcher sends successCall only
    // once the widget is actually pinned.
    AppWidgetManager.getInstance(context)
        .requestPinAppWidget(provider, null, successCall)
}
