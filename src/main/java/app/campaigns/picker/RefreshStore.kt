/*
 * Tracks whether a refresh is pending: handleAction maps each Action to a Mutation stream, and
 * reduce folds each mutation into a copied State.
 */
package app.campaigns.picker

import viewmodel.BaseViewModel
import io.reactivex.Observable

class RefreshStore(
  initialState: State,
) : BaseViewModel<RefreshStore.Action, RefreshStore.Mutation, RefreshStore.State>(initialState) {

  sealed class Action {
    object Dismiss : Action()
  }

  sealed class Mutation {
    data class UpdateRefreshStatus(val refresh: Boolean) : Mutation()
  }

  data class State(
    val pendingRefresh: Boolean = false,
  )

  override fun handleAction(action: Action): Observable<Mutation> {
    /**
     * Dismiss clears the pending flag; no action here sets it true, so only initialState can start
     * it true.
     */
    return when (action) {
      is Action.Dismiss -> Observable.just(Mutation.UpdateRefreshStatus(false))
    }
  }

  override fun reduce(
    state: State,
    mutation: Mutation,
  ): State {
    return when (mutation) {
      is Mutation.UpdateRefreshStatus -> state.copy(pendingRefresh = mutation.refresh)
    }
  }
}
