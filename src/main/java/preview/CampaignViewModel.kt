/*
 * Android ViewModel that builds an EmailPreviewViewModel from its constructor dependencies and
 * clears it when this ViewModel is cleared. It also keeps a one-shot first-load flag.
 */
package preview

import io.reactivex.rxjava3.subjects.PublishSubject
import analytics.CompositeAnalytics
import androidx.lifecycle.ViewModel
import campaign.content.CampaignManager
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers
import com.melvevex.newton.preview.PreviewContract.PreviewState

class CampaignViewModel(
	analytics: CompositeAnalytics,
	campaignManager: CampaignManager,
	campaignChangedSubject: PublishSubject<Unit>,
	backgroundScheduler: Scheduler = Schedulers.io()
) : ViewModel() {

	private var formState: PreviewState? = null
	private var firstLoad: Boolean = true

    /**
     * Returns true on the first call only; every later call returns false.
     */
    fun consumeFirstLoad(): Boolean = firstLoad.also { firstLoad = false }

	// manager for form state
	val stateHolder = EmailPreviewViewModel(
		analytics, campaignManager, campaignChangedSubject, backgroundScheduler, formState ?: PreviewState()
	)

	/**
	 * Clearing stateHolder here ties its lifetime to this ViewModel.
	 */
	override fun onCleared() {
		stateHolder.clear()
	}
}
