/*
 * Acts as a flow collector for UI events and passes each one to the shared side-effect handler,
 * along with navigation, context, scope, alignment and callback values. Two callbacks are built
 * here. Choosing a plans segment updates the view model and then starts loading that segment in a
 * new coroutine. A feature-flag value is written to the overlay state. Success of the
 * communication plans flow is reported through onDone.
 */
package account.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import com.melvevex.toolkit.account.plans.PlansAndFeaturesSegment
import e.x_2
import account.plans.PlansAndFeaturesViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import y8.p1_2

internal class PlanActionHandler(
    private val context: Context,
    private val scope: CoroutineScope,
    private val navController: p1_2,
    private val alignableStart: x_2,
    private val alignableEnd: x_2,
    private val sideEffects: SideEffectSource,
    private val actionCallback: ActionCallback,
    private val onDone: () -> Unit,
    // extra dependencies specific to this handler
    private val viewModel: PlansAndFeaturesViewModel,
    private val segmentSource: SegmentSource,
    private val overlayState: MutableState<Boolean>,
) : FlowCollector<UiEvent> {

    /**
     * Each collected event is dispatched at once, and emit suspends until the handler returns.
     */
    override suspend fun emit(value: UiEvent) = dispatch(value)

    /**
     * The segment callback ignores its first argument and uses only the selected segment.
     */
    private suspend fun dispatch(event: UiEvent) = handleSideEffect(
        event = event,
        context = context,
        scope = scope,
        navController = navController,
        alignableStart = alignableStart,
        alignableEnd = alignableEnd,
        sideEffectSource = sideEffects,
        onSegmentSelected = { _, segment -> reloadSelectedSegment(viewModel, scope, segmentSource, segment) },
        applyFeatureFlag = { applyFeatureFlag(overlayState, it) },
        actionCallback = actionCallback,
        onCommunicationPlansAndFeaturesSuccess = onDone,
    )

    private fun reloadSelectedSegment(
        viewModel: PlansAndFeaturesViewModel,
        scope: CoroutineScope,
        segmentSource: SegmentSource,
        segment: PlansAndFeaturesSegment,
    ) {
        viewModel.onPlatformSelected(segment)
        // The view model is told of the selection before loading starts, and the launch lets the
        // callback return without waiting for the load.
        scope.launch { segmentSource.get().load() }
    }

    private fun applyFeatureFlag(overlayState: MutableState<Boolean>, enabled: Boolean) {
        overlayState.setOverlayState(enabled)
    }
}
