/*
 * Lets the user pick the day range a contacts-delta app widget covers. `onCreate` reads the widget
 * id from the launching intent and reports a cancelled result up front. It then maps the id to a
 * Glance id and only after that builds the Compose UI. `buildRootContent` owns the selection state
 * and preselects the option matching the widget's stored state. `ContactsGrowthConfiguration` just
 * renders that state and reports clicks back. On Done, a changed choice is handed to
 * `GetContactsDeltaWorker` before the activity finishes with `RESULT_OK`; an unchanged choice or
 * Cancel finishes with `RESULT_CANCELED`.
 */
package com.melvevex.contacts.appwidgets.contacts.delta

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.RadioButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.state.getAppWidgetState
import app.contentunavailable.ColorTokens
import app.contacts.delta.ContactsDeltaState
import app.contacts.delta.StateFileProvider
import app.contacts.delta.DeltaConfigSingletons
import app.design.AppTheme
import ui.theme.AppFonts
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.util2.AppLog
import pillbutton.ColorRole
import pillbutton.ComponentSize
import pillbutton.PillButton
import app.contacts.DrawableIds
import app.contacts.StringIds
import app.changeevent.ResultState

/** The design system's primary text colour (ColorTokens' packed value). */
private val contentPrimary = Color(ColorTokens.textPrimary().toULong())

class ContactsDeltaAppWidgetConfigurationActivity : ComponentActivity() {

    // A data class, so options compare by value; the selection checks in the option list and in
    // `save` rely on that equality.
    private data class ConfigOption(val numberOfDays: Long, val labelResId: Int)

    // Assigned in `onCreate` before `setContent`; when the lookup fails the activity returns
    // early, so the composition never reads it uninitialised.
    private lateinit var glanceId: GlanceId

    // Holds no state of its own: the current selection comes in as a parameter, and every user
    // action goes out through the three callbacks.
    @Composable
    private fun ContactsGrowthConfiguration(
        options: List<ConfigOption>,
        selectedOption: ConfigOption?,
        onOptionSelected: (ConfigOption) -> Unit,
        onCancel: () -> Unit,
        onDone: () -> Unit,
        modifier: Modifier = Modifier
    ) {
        // The caller's modifier is also the base of the header row and the button row, so its
        // vertical padding is applied to those rows as well as to this column.
        Column(modifier = modifier.padding(horizontal = 16.dp)) {
            Row(
                modifier = modifier
                    .align(Alignment.CenterHorizontally)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Center
            ) {
                // The description is null because the title text next to it already names the
                // screen.
                Icon(
                    painter = painterResource(DrawableIds.headerIcon),
                    contentDescription = null,
                    modifier = Modifier.padding(end = 4.dp),
                    tint = contentPrimary
                )
                Text(
                    text = stringResource(StringIds.configurationTitle),
                    color = contentPrimary,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = AppFonts.fontFamily
                )
            }
            Text(
                text = stringResource(StringIds.configurationDescription),
                modifier = Modifier.padding(vertical = 16.dp),
                color = contentPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = AppFonts.fontFamily
            )
            Text(
                text = stringResource(StringIds.configurationNote),
                modifier = Modifier.padding(vertical = 16.dp),
                color = contentPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = AppFonts.fontFamily
            )
            Divider()

            // One row per option, each followed by a divider; `isSelected` relies on value
            // equality, so an option built from stored state still matches.
            options.forEach { config ->
                val isSelected = (config == selectedOption)
                // The whole row is the click target. `Role.RadioButton` gives it radio semantics
                // for accessibility, and the 48dp minimum height keeps the touch target usable.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .defaultMinSize(minHeight = 48.dp)
                        .selectable(
                            selected = isSelected,
                            role = Role.RadioButton
                        ) { onOptionSelected(config) },
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(config.labelResId),
                        modifier = Modifier.padding(start = 16.dp),
                        color = contentPrimary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = AppFonts.fontFamily
                    )
                    Spacer(modifier = Modifier.weight(1f))
                    // `onClick` is null so the button itself takes no clicks; the selectable row
                    // alone handles selection and a tap is not handled twice.
                    RadioButton(
                        selected = config == selectedOption,
                        onClick = null,
                        modifier = Modifier.padding(end = 16.dp)
                    )
                }
                Divider()
            }

            Row(
                modifier = modifier
                    .align(Alignment.CenterHorizontally)
                    .fillMaxWidth()
                    .padding(vertical = 24.dp),
                horizontalArrangement = Arrangement.Center
            ) {
                // Cancel and Done only forward to the callbacks; the result codes and finishing
                // are decided in `buildRootContent`.
                PillButton(
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .padding(end = 8.dp),
                    colorRole = ColorRole.Secondary,
                    size = ComponentSize.Large,
                    onClick = onCancel,
                    content = DeltaConfigSingletons.cancelButton
                )

                PillButton(
                    modifier = Modifier
                        .align(Alignment.CenterVertically),
                    colorRole = ColorRole.Primary,
                    size = ComponentSize.Large,
                    onClick = onDone,
                    content = DeltaConfigSingletons.actionButton
                )
            }
        }
    }

    // Keeps two pieces of state: the option loaded from the widget's stored state and the option
    // currently chosen, which `save` compares.
    @Composable
    private fun buildRootContent(
        activity: ContactsDeltaAppWidgetConfigurationActivity,
        appWidgetId: Int
    ) {
        val coroutineScope = rememberCoroutineScope()
        // Remembered so the list keeps the same instances across recompositions; the values 7, 30
        // and 90 are what get matched against the stored `numberOfDays`.
        val options = remember {
            listOf(
                ConfigOption(7, StringIds.sevenDays),
                ConfigOption(30, StringIds.thirtyDays),
                ConfigOption(90, StringIds.ninetyDays)
            )
        }
        val scrollState = rememberScrollState()
        // Stays null until the stored state loads, and stays null for good if the stored day count
        // matches none of the options.
        var stateOption by remember { mutableStateOf<ConfigOption?>(null) }
        // Shows the 7-day option until the stored state has been read.
        var selectedOption by remember { mutableStateOf(options[0]) }
        // The key is constant, so the load runs once when this content enters composition and not
        // again on recomposition.
        LaunchedEffect(true) {
            val contactsDeltaState = getAppWidgetState(
                activity.application,
                StateFileProvider,
                activity.glanceId
            )
            // Example: a stored value of 30 selects the 30-day option and records it as
            // `stateOption`. A stored value of 14 matches nothing, so 7 stays selected and
            // `stateOption` stays null; pressing Done then counts as a change and saves 7.
            val configOption = options.firstOrNull {
                it.numberOfDays == contactsDeltaState.numberOfDays
            }
            if (configOption != null) {
                selectedOption = configOption
                stateOption = configOption
            }
        }

        fun onOptionSelected(config: ConfigOption) {
            selectedOption = config
        }

        // Still puts the widget id in the result, matching the default result set in `onCreate`.
        fun cancelWithoutSettingId(appWidgetId: Int) {
            val result = Intent().putExtra(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                appWidgetId
            )
            setResult(Activity.RESULT_CANCELED, result)
            finish()
        }

        fun save(
            coroutineScope: kotlinx.coroutines.CoroutineScope,
            appWidgetId: Int
        ) {
            // Example: with 30 loaded, re-picking 30 takes the cancel path; picking 90 launches
            // the update.
            if (selectedOption != stateOption) {
                // `finish` runs only after the suspending update returns, so the result is set
                // after the new state has been passed on.
                coroutineScope.launch {
                    updateContactsDelta(
                        activity.application,
                        selectedOption,
                        activity.glanceId
                    )
                    val result = Intent().putExtra(
                        AppWidgetManager.EXTRA_APPWIDGET_ID,
                        appWidgetId
                    )
                    setResult(Activity.RESULT_OK, result)
                    finish()
                }
            } else {
                // no change, finish without resending deltas
                cancelWithoutSettingId(appWidgetId)
            }
        }

        AppTheme {
            Surface {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(scrollState)
                ) {
                    ContactsGrowthConfiguration(
                        options = options,
                        selectedOption = selectedOption,
                        onOptionSelected = ::onOptionSelected,
                        onCancel = { cancelWithoutSettingId(appWidgetId) },
                        onDone = { save(coroutineScope, appWidgetId) },
                        modifier = Modifier.padding(vertical = 24.dp)
                    )
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The safe calls fall back to `INVALID_APPWIDGET_ID` when the intent or its extras are
        // null; `getInt` uses the same default when the key is absent.
        val appWidgetId =
            intent?.extras?.getInt(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID
            )
                ?: AppWidgetManager.INVALID_APPWIDGET_ID
        val result = Intent().putExtra(
            AppWidgetManager.EXTRA_APPWIDGET_ID,
            appWidgetId
        )
        // Set before anything else, so leaving the screen any way other than a successful Done
        // reports a cancelled result carrying the widget id.
        setResult(RESULT_CANCELED, result)

        // An `IllegalArgumentException` from the lookup is logged with the id, and the activity
        // finishes without showing any UI.
        try {
            glanceId = GlanceAppWidgetManager(application).getGlanceIdBy(appWidgetId)
        } catch (exception: IllegalArgumentException) {
            AppLog.logErrorWithException(
                exception,
                "No GlanceId found for this appWidgetId ($appWidgetId)."
            )
            finish()
            return
        }

        // Passes `this` so the composable can reach `application` and `glanceId`.
        setContent {
            buildRootContent(this, appWidgetId)
        }
    }

    // Builds the new state from the chosen option and passes it with the Glance id to
    // `syncAccount`, then calls `schedule` with `true`.
    private suspend fun updateContactsDelta(
        context: Context,
        configOption: ConfigOption,
        glanceId: GlanceId
    ) {
        // The state carries the chosen day count and `ResultState.Loading` for its result.
        val contactsDeltaState = ContactsDeltaState(
            configOption.numberOfDays,
            ResultState.Loading
        )
        GetContactsDeltaWorker.syncAccount(
            context,
            glanceId,
            contactsDeltaState
        )
        GetContactsDeltaWorker.schedule(context, true)
    }
}
