package com.melvevex.toolkit.overlay

import io.reactivex.rxjava3.core.Observable
import app.base.BaseViewModel

/**
 * Drives the in-app overlay back stack. Each [Action.SetOverlayRoute] whose `route` differs from
 * the current overlay route emits a [Effect.ShowOverlay] and stores the new route.
 * [Action.SetOverlayRoute] with the same route is a no-op, preventing duplicate navigations.
 */
class OverlayViewModel(
    initialRoute: String?,
    initialState: OverlayViewModel.State = OverlayViewModel.State(overlayRoute = initialRoute),
) : BaseViewModel<OverlayViewModel.Action, OverlayViewModel.Mutation, OverlayViewModel.State, OverlayViewModel.Effect>(initialState) {

    override fun handleAction(action: Action): Observable<Mutation> {
        return when (action) {
            is Action.SetOverlayRoute -> {
                // A state route of null never equals a route, so with a null initial route the
                // first request always navigates.
                if (currentState.overlayRoute != action.route) {
                    // The effect is emitted before the mutation is returned, so navigation is
                    // requested before reduce stores the new route.
                    emit(Effect.ShowOverlay(action.route))
                    Observable.just(Mutation.UpdateOverlayRoute(action.route))
                } else {
                    //The overlay is already shown
                    Observable.empty()
                }
            }
        }
    }

    override fun reduce(state: State, mutation: Mutation): State {
        return when (mutation) {
            is Mutation.UpdateOverlayRoute -> {
                // Only the route changes, and isBusy keeps its previous value.
                state.copy(overlayRoute = mutation.route)
            }
        }
    }

    /**
     * User or system intents the [OverlayViewModel] dispatches.
     */
    sealed class Action {
        data class SetOverlayRoute(
            val route: String
        ) : Action()
    }

    /**
     * One-shot [Effect] commands forwarded to the activity.
     */
    sealed class Effect {
        data class ShowOverlay(
            val route: String
        ) : Effect()
    }

    /**
     * State-reduction steps applied to [State].
     */
    sealed class Mutation {
        data class UpdateOverlayRoute(
            val route: String
        ) : Mutation()
    }

    /**
     * Immutable snapshot of the overlay: [overlayRoute] is the current overlay destination.
     */
    data class State(
        val isBusy: Boolean = false,
        val overlayRoute: String?,
    )
}
