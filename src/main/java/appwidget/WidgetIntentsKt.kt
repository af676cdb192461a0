/*
 * Builds view intents for the app's own URI scheme that open the login and contacts screens from a
 * widget. Both contacts intents carry the widget type as a query parameter.
 */
package appwidget

import android.content.Intent
import android.net.Uri

val loginIntent =
  Intent(Intent.ACTION_VIEW, Uri.parse("com.melvevex.toolkit://login")).apply {
    flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
  }

fun contactsAddIntent(widgetType: String) =
  Intent(Intent.ACTION_VIEW, Uri.parse("com.melvevex.toolkit://contacts/add?type=$widgetType")).apply {
    flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
  }

fun contactsIntent(widgetType: String) =
  Intent(Intent.ACTION_VIEW, Uri.parse("com.melvevex.toolkit://contacts?type=$widgetType")).apply {
    flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
  }
