/*
 * Shows a settings screen that lists this app's installed widget providers as cards under a top
 * bar with a back button. The providers are queried once in onCreate and captured by the
 * composition, so the list does not change while the activity lives. A notice goes first when the
 * launcher cannot pin widgets.
 */
package com.melvevex.toolkit.settings

import android.appwidget.AppWidgetManager
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.melvevex.toolkit.R.drawable
import com.melvevex.toolkit.R.string
import app.design.AppTheme as ToolkitTheme
import app.settings3.WidgetInfoCard

class WidgetsActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val awm = AppWidgetManager.getInstance(this)
        // Passing null as the profile returns this package's providers for all profiles of the
        // user; an empty result renders no cards.
        val providers = awm.getInstalledProvidersForPackage(packageName, null)

        setContent {
            ToolkitTheme {
                Scaffold(
                    topBar = {
                        TopAppBar(
                            title = {
                                Text(
                                    modifier = Modifier.testTag("settings_widget_webpage_top_bar_title_text"),
                                    text = stringResource(string.widget_list_title),
                                    style = ToolkitTheme.typography.h6,
                                    color = ToolkitTheme.colors.text.neutralDark,
                                )
                            },
                            navigationIcon = {
                                IconButton(
                                    onClick = { finish() }
                                ) {
                                    Icon(
                                        modifier = Modifier.testTag("settings_widget_webpage_top_bar_back_button"),
                                        painter = painterResource(drawable.ic_arrow_back),
                                        contentDescription = null,
                                        tint = ToolkitTheme.colors.text.neutralDark
                                    )
                                }
                            }
                        )
                    }
                ) { padding ->
                    LazyColumn(contentPadding = padding) {
                        // The notice is informational only: the cards are still listed below it
                        // even when pinning is unsupported.
                        if (!awm.isRequestPinAppWidgetSupported) {
                            item {
                                Text(
                                    modifier = Modifier.testTag("settings_widget_webpage_not_available_text"),
                                    text = stringResource(string.pin_app_widget_not_supported),
                                    style = ToolkitTheme.typography.regular,
                                    color = ToolkitTheme.colors.text.neutralDark,
                                )
                            }
                        }

                        // There is one WidgetInfoCard per provider, in the order the manager
                        // returned them.
                        items(providers) { provider ->
                            WidgetInfoCard(
                                info = provider
                            )
                        }
                    }
                }
            }
        }
    }
}
