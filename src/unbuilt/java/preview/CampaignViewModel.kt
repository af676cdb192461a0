package preview

import a00.b_2
import analytics.CompositeAnalytics
import androidx.lifecycle.ViewModel
import campaign.content.CampaignService
import xy.s_2
import zz.a_2

class CampaignViewModel(
	analytics: CompositeAnalytics,
	campaignManager: CampaignService,
	campaignChangedSubject: b_2<*>,
	backgroundScheduler: s_2 = a_2.io()
) : ViewModel() {

	/**
	 * This is always null when stateHolder is built, so the holder starts from a fresh State().
	 */
	private var formState: EmailPreviewViewModel.State? = null
	private var firstLoad: Boolean = true

    /**
     * Returns true only on the first call for this ViewModel; every later call returns false.
     */
    fun consumeFirstLoad(): Boolean = firstLoad.also { firstLoad = false }

	// manager for form state
	val stateHolder = EmailPreviewViewModel(
		analytics, campaignManager, campaignChangedSubject, backgroundScheduler, formState ?: EmailPreviewViewModel.State()
	)

	/**
	 * Clears the holder when this ViewModel is destroyed.
	 */
	override fun onCleared() {
		stateHolder.clear()
	}
}
