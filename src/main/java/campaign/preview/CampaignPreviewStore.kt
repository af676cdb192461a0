/*
 * Loads the HTML preview for one activity id and tracks the preview screen's loading, retry and
 * error state as a store of actions, mutations and state. The single Retry action yields nothing
 * once a preview is held. Otherwise it runs the use case on backgroundScheduler: it first emits
 * busy and hides retry, then mapLoadResult turns the result into mutations. reduceState applies
 * each mutation as a copy of State, and failures also send a ShowFailureMessage effect carrying a
 * string resource id.
 */
package campaign.preview

import app.api2.ApiError
import app.di3.ResourceIdTable
import app.service.GetObriLixPreviewUseCase
import campaign.content.ObriLixPreview
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import app.viewmodel.BaseViewModel

class CampaignPreviewStore(
  private val getObriLixPreview: GetObriLixPreviewUseCase,
  private val primaryActivityId: String,
  private val backgroundScheduler: Scheduler,
  initialState: State,
): BaseViewModel<CampaignPreviewStore.State, CampaignPreviewStore.Action, CampaignPreviewStore.Mutation, CampaignPreviewStore.Effect>(initialState) {

  @Suppress("UNCHECKED_CAST")
  override fun handleAction(action: Action): Observable<Mutation> {
    return when (action) {
      // Example of a failing load: it emits SetBusy(true) and SetCanRetry(false), then
      // SetBusy(false) and SetCanRetry(true) from mapLoadResult. The final state has no spinner
      // and shows the retry button.
      Action.Retry -> {
        // Nothing to load once the preview is present; otherwise mark busy until the result arrives.
        if (state.previewHtmlContent != null) Observable.empty() else (getObriLixPreview.create(primaryActivityId) as Single<Result<ObriLixPreview>>)
          .subscribeOn(backgroundScheduler)
          .flatMapObservable { result -> mapLoadResult(result) }
          .startWith(Observable.just(Mutation.SetBusy(true), Mutation.SetCanRetry(false)))
      }
    }
  }

  /**
   * SetHtmlContent also clears isBusy, so a successful load needs no separate SetBusy(false).
   * canRetry stays false, as it was set when the load started.
   */
  override fun reduceState(
    previousState: State,
    mutation: Mutation,
  ): State {
    return when (mutation) {
      is Mutation.SetHtmlContent ->
        previousState.copy(previewHtmlContent = mutation.html, isBusy = false)
      is Mutation.SetBusy ->
        previousState.copy(isBusy = mutation.busy)
      is Mutation.SetCanRetry ->
        previousState.copy(canRetry = mutation.retry)
    }
  }

  private fun mapLoadResult(result: Result<ObriLixPreview>): Observable<Mutation> {
    // A NoConnection ApiError gets its own message id, and every other failure gets the generic
    // one. The effect is sent directly, outside the returned mutation stream.
    result.exceptionOrNull()?.let { error ->
      sendEffects(Effect.ShowFailureMessage(if (error is ApiError.NoConnection) ResourceIdTable.noConnectionError else ResourceIdTable.genericError))
      return Observable.just(Mutation.SetBusy(false), Mutation.SetCanRetry(true))
    }
    return Observable.just(
      Mutation.SetHtmlContent(result.getOrNull()!!.previewHtmlContent)
    )
  }

  sealed class Action {
    object Retry : Action()
  }

  sealed class Mutation {
    data class SetHtmlContent(val html: String): Mutation()
    data class SetBusy(val busy: Boolean): Mutation()
    data class SetCanRetry(val retry: Boolean): Mutation()
  }

  data class State(
    val previewHtmlContent: String? = null,
    val canRetry: Boolean = false,
    val isBusy: Boolean = false,
  )

  sealed class Effect {
    data class ShowFailureMessage(val errorMessageId: Int): Effect()
  }
}
