/*
 * Supplies fixed composable contents for a reporting dashboard: toolbar title and navigation icon,
 * an empty top-bar action row, icons, secondary-styled text lines, an empty-state panel and a
 * date-range row. Every entry is a lambda stored once in the object, and resources and theme
 * values are resolved each time one is composed. The empty-state and date-range entries pass
 * references to private empty functions as their actions, so tapping them does nothing.
 */
package reporting

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.f
import androidx.compose.foundation.layout.h
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.t
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import app.compose.toolbarTitle
import app.design.FloatingContentUnavailableView
import ui.theme.RiseTheme

internal object DashboardComposables {
    internal val titleTextLambda: @Composable () -> Unit = {
        toolbarTitle(stringResource(R.string.reporting_screen_title))
    }

    internal val topIconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_reporting_navigation),
            contentDescription = null,
        )
    }

    /**
     * The empty body still fills a RowScope slot, so the bar renders with no action items.
     */
    internal val topAppBarLambda: @Composable RowScope.() -> Unit = {
        // The top bar shows no actions.
    }

    internal val sectionIconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_reporting_section),
            contentDescription = null,
            modifier = Modifier.t(24.dp),
            tint = RiseTheme.colors.icon.primary,
        )
    }

    /**
     * Uses the same alert drawable, size and tint as the error banner icon, so both show the same
     * glyph.
     */
    internal val spacedIconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_reporting_alert),
            contentDescription = null,
            modifier = Modifier.t(24.dp),
            tint = RiseTheme.colors.icon.primary,
        )
    }

    /**
     * This lambda, emptyIconLambda and captionLambda draw the same item icon with default size and
     * tint, yet each is a separate value, so changing one leaves the others unchanged.
     */
    internal val footerIconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_reporting_item),
            contentDescription = null,
        )
    }

    /**
     * This text, the unset-range text and the chart label share body typography and the theme's
     * secondary text color.
     */
    internal val errorTextLambda: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.reporting_load_error),
            style = RiseTheme.typography.body,
            color = RiseTheme.colors.text.secondary,
        )
    }

    internal val emptyIconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_reporting_item),
            contentDescription = null,
        )
    }

    internal val unsetTextLambda: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.reporting_date_range_unset),
            style = RiseTheme.typography.body,
            color = RiseTheme.colors.text.secondary,
        )
    }

    internal val chartLabelLambda: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.reporting_chart_label),
            style = RiseTheme.typography.body,
            color = RiseTheme.colors.text.secondary,
        )
    }

    /**
     * Despite its name, this draws the item icon, not text.
     */
    internal val captionLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_reporting_item),
            contentDescription = null,
        )
    }

    /**
     * The title, description and action label are literal English strings rather than resources,
     * so they do not follow the device locale.
     */
    internal val emptyStateLambda: @Composable () -> Unit = {
        Box(
            modifier = Modifier.f(),
            contentAlignment = Alignment.e,
        ) {
            // The action is a reference to noOpCreateAction, so the "Create email" button runs an
            // empty function.
            FloatingContentUnavailableView(
                title = "No campaigns sent yet",
                description = "Create and send your first email campaign to see your reporting dashboard",
                actionLabel = "Create email",
                action = ::noOpCreateAction,
            )
        }
    }

    /**
     * The metrics, the "Last 30 days" label and the Ready.Idle list state are constants, so this
     * row shows the same figures on every composition.
     */
    internal val dateRangeLambda: @Composable () -> Unit = {
        Row(
            modifier = Modifier.h().padding(16.dp),
            horizontalArrangement = Arrangement.k,
            verticalAlignment = Alignment.k,
        ) {
            FilterVCardContactsUseCase(
                flyout = AnnotatedString("Last 30 days"),
                metrics = ChartMetrics(
                    sentCount = 10000,
                    recipientCount = 5000,
                    openRate = 65f,
                    clickRate = 35f,
                ),
                listState = ReportingListState.Ready.Idle,
                action = ::noOpAction,
            )
        }
    }

    /**
     * Has an empty body; its reference serves as the date-range row's action callback.
     */
    private fun noOpAction(): Unit {
    }

    /**
     * Has an empty body; its reference serves as the empty-state panel's create action.
     */
    private fun noOpCreateAction(): Unit {
    }
}
