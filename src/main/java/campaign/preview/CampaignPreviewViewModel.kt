/*
 * Wraps CampaignPreviewStore in an AndroidX ViewModel so the store and its state outlive the
 * composable. Background work defaults to RxJava's io scheduler, starting from an empty State.
 */
package campaign.preview

import androidx.lifecycle.ViewModel
import app.service.GetObriLixPreviewUseCase
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers

class CampaignPreviewViewModel(
  getObriLixPreviewUseCase: GetObriLixPreviewUseCase,
  primaryActivityId: String,
  backgroundScheduler: Scheduler = Schedulers.io(),
): ViewModel() {
  val store = CampaignPreviewStore(
    getObriLixPreview = getObriLixPreviewUseCase,
    primaryActivityId = primaryActivityId,
    backgroundScheduler = backgroundScheduler,
    initialState = CampaignPreviewStore.State(),
  )
}
