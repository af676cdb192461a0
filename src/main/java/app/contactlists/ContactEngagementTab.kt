/*
 * Renders a presenter's engagement state as one scrolling list, with a centred progress spinner
 * drawn over it. The list holds the channel buttons, the metric rows, the engagements grouped by
 * date, and then the empty and error messages. The state comes from presenter.state, seeded with
 * currentState. Taps go back as actions on presenter.actions: EnterScreen once when the tab enters
 * composition, and SetEngagementType when a channel button is tapped.
 * ContactEngagementScreen.formatDate turns an engagement's creation time into a date text.
 */
package app.contactlists

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rxjava3.subscribeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.address.ContactEngagement
import app.contacts.StringIds
import app.contactlists.ContactEngagementPresenter.ContactEngagementAction
import com.melvevex.toolkit.R
import java.text.DateFormat

/**
 * The contact details screen's engagement tab: the channel choice, the channel's summary metrics
 * and, when [showEngagementDetails] is set, its engagements grouped by day.
 */
@Composable
fun ContactEngagementTab(
    presenter: ContactEngagementPresenter,
    modifier: Modifier = Modifier,
    showEngagementDetails: Boolean = true,
) {
    // Seeded with currentState, so the first frame draws the latest state instead of waiting for
    // the Observable to emit.
    val state by presenter.state.subscribeAsState(presenter.currentState)
    // The constant key runs this once each time the tab enters composition, so recompositions
    // don't send EnterScreen again.
    LaunchedEffect(true) {
        presenter.actions.accept(ContactEngagementAction.EnterScreen(false))
    }
    Box(modifier = modifier.fillMaxSize()) {
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            // With a single summary tab there is nothing to choose, so the buttons appear only for
            // two or more tabs.
            if (state.summaryTabs.size > 1) {
                item {
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.padding(8.dp)) {
                        state.summaryTabs.forEach { tab ->
                            TextButton(onClick = {
                                presenter.actions.accept(ContactEngagementAction.SetEngagementType(tab.value as ContactChannel))
                            }) { Text(stringResource(tab.itemTextId)) }
                        }
                    }
                }
            }
            // A null metrics list draws no rows instead of failing.
            items(state.currentSummaryMetrics.orEmpty()) { metric ->
                Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
                    Text(stringResource(metric.displayNameId), modifier = Modifier.weight(1f), fontSize = 14.sp)
                    Text(metric.value, fontSize = 14.sp, fontWeight = FontWeight.Medium)
                }
            }
            if (showEngagementDetails) {
                // Each (date, engagements) pair adds a header item and then one item per
                // engagement; null engagements add nothing.
                state.currentEngagements?.forEach { (date, engagements) ->
                    item {
                        Text(date, modifier = Modifier.padding(16.dp), fontWeight = FontWeight.Medium)
                        Divider()
                    }
                    items(engagements) { engagement ->
                        Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
                            Text(engagement.campaignName.orEmpty(), fontSize = 14.sp)
                            // The activity type shows as its enum constant's name in lower case,
                            // with any underscores kept.
                            Text(engagement.trackingActivityType.name.lowercase(), fontSize = 12.sp)
                        }
                    }
                }
            }
            // The empty and error messages are separate checks, so both can follow the rows in the
            // same frame.
            if (state.isEmptyForEngagementType()) {
                item { Text(stringResource(StringIds.engagementEmptyMessage), modifier = Modifier.padding(16.dp)) }
            }
            if (state.hasSummaryError || state.hasEngagementsError) {
                item { Text(stringResource(R.string.generic_error), modifier = Modifier.padding(16.dp)) }
            }
        }
        // Drawn after the list inside the Box, so the spinner sits on top of the list while either
        // load runs.
        if (state.isSummaryLoading || state.isEngagementsLoading) {
            CircularProgressIndicator(Modifier.align(Alignment.Center))
        }
    }
}

/** Groups the presenter's engagements under their day. */
object ContactEngagementScreen {
    /**
     * Formats createdTime in the default locale's medium date style, building a new formatter on
     * each call.
     */
    fun formatDate(engagement: ContactEngagement): String =
        DateFormat.getDateInstance(DateFormat.MEDIUM).format(engagement.createdTime)
}
