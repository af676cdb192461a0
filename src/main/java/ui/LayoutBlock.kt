/*
 * Renders a grid layout's column children and drives two steps of the overview guide's flyouts for
 * that layout. View-model flows become Compose state through produceState: the mobile flag, the
 * editing flag, the selected id, a refreshed layout snapshot and whether the selection lies inside
 * the layout. Those states decide each flyout's dismissable flag, when the guide is started or
 * advanced, and which analytics events are sent. Flyout callbacks run on a remembered coroutine
 * scope and either move the guide to the next id or mark the current flyout completed.
 */
package ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import com.melvevex.newton.editor.LocalEditorViewModel
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import resources2.R
import app.layout.ColumnComponent
import app.layout.GridLayout
import app.layout.LayoutBorder
import app.layout.LayoutMarginComponent
import app.layout.hasCpeid
import app.editor.AnalyticsLocal
import app.editor.editorBackground
import app.editor.selectableBlock
import app.flyout.Flyout
import app.flyout.addFlyoutStateHandler
import app.flyout.editorGuide
import app.flyout.overviewGuide
import app.flyout.rememberFlyoutState
import app.util2.AppLog

/**
 * Renders a layout's columns, stacked vertically in the mobile layout and side by side otherwise,
 * together with the overview flyouts anchored to the layout.
 */
@Composable
fun renderLayoutBlock(cpeid: String, initialState: LayoutComponentState) {
    val viewModel = LocalEditorViewModel.current
    val analytics = AnalyticsLocal.getAnalytics().current
    // Each produceState collector runs for as long as this composable stays in composition.
    // distinctUntilChanged keeps repeated equal values from being reassigned.
    val isMobileLayout by produceState(initialValue = false) {
        viewModel.liveState.map { it.viewMobileLayout }.distinctUntilChanged().collect {
            value =
                it
        }
    }
    val isEditing by produceState(initialValue = false) {
        viewModel.liveState.map { it.isEditing }.distinctUntilChanged().collect {
            value = it
        }
    }
    // Null means no component is selected. It drives the highlight passed to selectableBlock and
    // the content-interaction step further down.
    val selectedId by produceState<String?>(initialValue = null) {
        viewModel.liveState.map { it.selectedComponentId }.distinctUntilChanged()
            .collect { value = it }
    }
    // refreshed whenever this layout is among the changed components
    val liveState by produceState(initialValue = initialState) {
        // Ids without this layout are skipped; if the lookup is not a GridLayout, the previous
        // state stays shown.
        viewModel.uiStateFlow.filter { it.contains(cpeid) }.collect {
            val layout = viewModel.getComponent(cpeid) as? GridLayout ?: return@collect
            value = layout.toSnapshot()
        }
    }
    // true when the selected component is a direct child of this layout or contains it
    val isSelectionInLayout by produceState(initialValue = false) {
        viewModel.liveState.map { state ->
            if (state.selectedComponentId != null) {
                // Requires document to be non-null whenever a selection id exists, otherwise the
                // collector throws.
                val selected = viewModel.document!!.getComponentById(state.selectedComponentId)
                // Parses as parent tag == cpeid || (selected != null && hasCpeid), so a
                // missing component yields false.
                selected?.parent?.tag == cpeid || selected != null && selected.hasCpeid(cpeid)
            } else {
                false
            }
        }.distinctUntilChanged().collect {
            value = it
        }
    }
    val scope = rememberCoroutineScope()

    val previewGuide = LocalContext.current.editorGuide
    val overviewGuide = LocalContext.current.overviewGuide
    val overviewFlyout = rememberFlyoutState()
    val previewFlyout = rememberFlyoutState(dismissable = true)

    // The guide must report at least three flyout ids: index 0 is the overview step, 1 the bounds
    // step and 2 the preview step. Fewer ids throw on first composition. remember reads them once,
    // so later changes to the list are not picked up.
    val overviewFlyoutContent = remember { overviewGuide.getFlyoutIds().first() }
    val boundsGuide = remember { overviewGuide.getFlyoutIds()[1] }
    val previewFlyoutContent = remember { overviewGuide.getFlyoutIds()[2] }

    val previewFlyoutId by produceState<String?>(initialValue = null) {
        previewGuide.getFlyoutIdFlow().collect { value = it }
    }
    // Looked up once without a key. If the component is null on first composition, the selection
    // check below stays skipped for this composable's lifetime.
    val layout = remember { viewModel.getComponent(cpeid) }
    val overviewFlyoutId by produceState<String?>(initialValue = null) {
        overviewGuide.getFlyoutIdFlow().collect { value = it }
    }

    // Both flags are compared against the overview guide's current id, so only the flyout whose
    // step is current can be dismissable. For example, if the current id equals
    // previewFlyoutContent.id while editing with the selection inside the layout, only
    // previewFlyout.dismissable becomes true.
    overviewFlyout.dismissable =
        overviewFlyoutContent.id == overviewFlyoutId && isSelectionInLayout && isEditing
    previewFlyout.dismissable =
        previewFlyoutContent.id == overviewFlyoutId && isSelectionInLayout && isEditing

    // Keyed only on the overview id, so a change in selection or editing alone never logs a shown
    // event; dismissable is read after the assignments above.
    LaunchedEffect(overviewFlyoutId) {
        // The effect runs after composition, so it sees the flags assigned above for the new
        // overviewFlyoutId.
        if (overviewFlyout.dismissable) {
            analytics.trackEventWithProperties(
                "E:Flyout Shown", mapOf("flyoutId" to overviewFlyoutContent.id)
            )
        }
        if (previewFlyout.dismissable) {
            analytics.trackEventWithProperties(
                "E:Flyout Shown", mapOf("flyoutId" to previewFlyoutContent.id)
            )
        }
    }

    // once the editor guide is finished, start the overview guide for a selection inside this layout
    if (isSelectionInLayout && previewFlyoutId == previewGuide.getCompletedFlyoutId() &&
        overviewFlyoutId == overviewGuide.getInitialFlyoutId()
    ) {
        // Keyed on true, this runs once each time the condition enters composition. Setting the id
        // moves overviewFlyoutId off the initial id, so the condition turns false and the effect
        // leaves composition.
        LaunchedEffect(true) {
            overviewGuide.setCurrentFlyoutId(overviewFlyoutContent.id)
        }
    }

    // selecting content inside this layout while an overview flyout is current moves the guide on
    selectedId?.let { id ->
        if (layout != null && layout.hasCpeid(id)) {
            // A missing component comes back as null. Null passes every !is check below, so it is
            // treated as content.
            val component = viewModel.document!!.getComponentById(id)
            // Structural pieces (grid, border, margin) do not count as content. Whichever of the
            // three steps is current, the guide jumps to the preview step's next id.
            if (component !is GridLayout && component !is LayoutBorder && component !is LayoutMarginComponent &&
                (overviewFlyoutId == overviewFlyoutContent.id ||
                    overviewFlyoutId == boundsGuide.id ||
                    overviewFlyoutId == previewFlyoutContent.id)
            ) {
                // The effect stays in composition only while these conditions hold. Advancing the
                // guide makes overviewFlyoutId differ from all three ids, which removes the
                // effect, so the event is logged once per entry.
                LaunchedEffect(true) {
                    analytics.trackEventWithProperties(
                        "E:Flyout Show By Content Interaction",
                        mapOf("flyoutId" to previewFlyoutContent.nextFlyoutId)
                    )
                    overviewGuide.setCurrentFlyoutId(previewFlyoutContent.nextFlyoutId)
                }
            }
        }
    }

    // Both flyout state handlers share the block's modifier, so both flyouts anchor to the whole
    // layout.
    val editableModifier = Modifier.addFlyoutStateHandler(overviewFlyout).addFlyoutStateHandler(previewFlyout)
        .selectableBlock(
            cpeid,
            viewModel::canEditComponent,
            selectedId == cpeid,
            viewModel::selectComponent,
            highlightColor = MaterialTheme.colorScheme.primary,
            indexInParent = viewModel::getComponentIndex
        )
        .editorBackground(liveState.background)
        .fillMaxWidth()
    // Mobile mode stacks the columns. Both branches run the same child loop over the latest
    // snapshot.
    if (isMobileLayout) {
        Column(modifier = editableModifier) {
            for (child in liveState.children) {
                // As in the row branch below, a non-column child is logged and skipped.
                if (child is ColumnComponent) {
                    ColumnBlock(child)
                } else {
                    AppLog.warn("Layout's child isn't a Column!")
                }
            }
        }
    } else {
        Row(modifier = editableModifier) {
            for (child in liveState.children) {
                if (child is ColumnComponent) {
                    ColumnBlock(child)
                } else {
                    AppLog.warn("Layout's child isn't a Column!")
                }
            }
        }
    }

    // The button advances the guide to this flyout's next id. The dismiss callback ignores its
    // Boolean, logs a close event and marks the current guide flyout completed. Both flyouts carry
    // the same test tag.
    Flyout(
        overviewFlyoutContent,
        overviewFlyout,
        Modifier.testTag(stringResource(R.string.flyout_test_tag)),
        onButtonClick = {
            scope.launch { overviewGuide.setCurrentFlyoutId(overviewFlyoutContent.nextFlyoutId) }
        },
        onDismiss = { _: Boolean ->
            scope.launch {
                analytics.trackEventWithProperties(
                    "E:Flyout Closed", mapOf("flyoutId" to overviewFlyoutContent.id)
                )
                overviewGuide.markFlyoutCompleted()
            }
        }
    )
    // This mirrors the overview flyout but uses the preview step's ids. It still reports to
    // overviewGuide, not previewGuide.
    Flyout(
        previewFlyoutContent,
        previewFlyout,
        Modifier.testTag(stringResource(R.string.flyout_test_tag)),
        onButtonClick = {
            scope.launch { overviewGuide.setCurrentFlyoutId(previewFlyoutContent.nextFlyoutId) }
        },
        onDismiss = { _: Boolean ->
            scope.launch {
                analytics.trackEventWithProperties(
                    "E:Flyout Closed", mapOf("flyoutId" to previewFlyoutContent.id)
                )
                overviewGuide.markFlyoutCompleted()
            }
        }
    )
}
