/*
 * Checks that the view model ignores a route it already holds: two identical SetOverlayRoute
 * actions give one ShowOverlay effect, the stored route, and two state values in all.
 */
package com.melvevex.toolkit.overlay

import org.junit.Assert.assertEquals
import org.junit.Test

class OverlayViewModelTest {

    @Test
    fun newRouteSendsOneEffectAndStoresRouteSameRouteIsIgnored() {
        val viewModel = OverlayViewModel(initialRoute = null)
        val effects = viewModel.effects.test()
        val states = viewModel.state.test()

        viewModel.actions.accept(OverlayViewModel.Action.SetOverlayRoute("plans"))
        viewModel.actions.accept(OverlayViewModel.Action.SetOverlayRoute("plans"))

        effects.assertValues(OverlayViewModel.Effect.ShowOverlay("plans"))
        assertEquals("plans", viewModel.currentState.overlayRoute)
        states.assertValueCount(2)
    }
}
