/*
 * Android ViewModel that builds one CampaignEditorEvents delegate from injected services and keeps
 * it for as long as the ViewModel lives. It tears the delegate down when the ViewModel is cleared.
 */
package app.social.campaign

import account2.AccountRepository
import analytics.CompositeAnalytics
import app.campaign2.KeyPairQuery
import app.di.AccountPrefs
import app.library.LibraryUseCases
import app.library.upload.UploadRepository
import app.social3.SocialPostUseCases
import app.social3.SocialProfileUseCases
import com.squareup.moshi.Moshi
import campaign.content.CampaignService
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import xy.s_2
import zz.a_2

class LibraryViewModel(
    analytics: CompositeAnalytics,
    renameCampaignUseCase: KeyPairQuery,
    campaignManager: CampaignService,
    libraryManager: UploadRepository,
    socialProfileUseCases: SocialProfileUseCases,
    socialPostUseCases: SocialPostUseCases,
    myLibraryUseCases: LibraryUseCases,
    userAccountInfoManager: AccountRepository,
    userPreferences: AccountPrefs,
    moshi: Moshi,
    coroutineDispatcher: CoroutineDispatcher = Dispatchers.b(),
    backgroundScheduler: s_2 = a_2.c()
) :
    androidx.lifecycle.ViewModel() {

    // Never assigned here, so the delegate starts from the default state
    private var initialState: CampaignEditorEvents.CampaignState? = null

    /**
     * Starts true, and only consumeFirstRun changes it.
     */
    private var firstRun = true

    /**
     * Built once for each ViewModel instance, so the delegate survives configuration changes
     * together with the ViewModel.
     */
    val delegate = CampaignEditorEvents(
        analytics,
        renameCampaignUseCase,
        campaignManager,
        libraryManager,
        socialProfileUseCases,
        socialPostUseCases,
        myLibraryUseCases,
        userAccountInfoManager,
        userPreferences,
        moshi,
        coroutineDispatcher,
        backgroundScheduler,
        initialState ?: CampaignEditorEvents.CampaignState()
    )

    /**
     * Reads the flag and then clears it, so three calls return true, false, false.
     */
    fun consumeFirstRun(): Boolean {
        val first = firstRun
        firstRun = false
        return first
    }

    /**
     * onCleared runs only when the owner is finished for good, so the delegate's onDestroy belongs
     * here and not in a view lifecycle callback.
     */
    override fun onCleared() {
        delegate.onDestroy()
    }
}
