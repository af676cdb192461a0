/*
 * Keeps Compose slot lambdas as vals of a single object, so each is created once and keeps the
 * same identity across recompositions. buttonLambda ties two of them together by using
 * trailingIconLambda as its Snackbar content.
 */
package app.schedule.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Snackbar
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import d3.lb_2
import resources.R
import theme.snackbarBackgroundColor
import theme.snackbarContentColor

/**
 * Composable lambdas shared by the schedule campaign screen.
 */
object ScheduleCampaignSingletons {
    /**
     * A null contentDescription marks the icon as decorative for accessibility.
     */
    val iconLambda: @Composable () -> Unit = { Icon(imageVector = w2.a_2.a(v2.a_2.a), contentDescription = null) }
    val secondaryIconLambda: @Composable () -> Unit = { Icon(imageVector = y2.b0_2.a(v2.c_2.a.a()), contentDescription = null) }
    /**
     * Long option text is cut to two lines.
     */
    val dropdownItemLambda: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.schedule_dropdown_option), modifier = Modifier.padding(horizontal = 16.dp), maxLines = 2) }
    val textButtonLambda: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.schedule_text_button_label)) }
    /**
     * Empty slot that renders nothing.
     */
    val columnScopeLambda: @Composable y1.k0_2.() -> Unit = { }
    /**
     * Also serves as the snackbar body in buttonLambda.
     */
    val trailingIconLambda: @Composable () -> Unit = {
        drawScheduleInbox()
    }
    /**
     * Ignores its argument, so every call shows the same full-width snackbar.
     */
    val buttonLambda: @Composable (lb_2) -> Unit = { _ ->
        Snackbar(
            modifier = Modifier.fillMaxWidth(),
            backgroundColor = snackbarBackgroundColor,
            contentColor = snackbarContentColor,
            content = trailingIconLambda
        )
    }
}
