package com.melvevex.toolkit.campaign.combination

import account2.UserAccountInfoManager
import analytics.CompositeAnalytics
import androidx.lifecycle.ViewModel
import app.campaign2.ObriLixRenameUseCase
import app.config.CompositeConfigSource
import app.di.AccountPrefs
import app.library.LibraryUseCases
import app.social3.SocialPostUseCases
import app.social3.SocialProfileUseCases
import campaign.content.CampaignManager
import com.squareup.moshi.Moshi
import app.library.upload.UploadRepository

/**
 * Outlives the combination screen's views and holds its [combinationViewModel], so the post being
 * written survives a view recreation.
 */
class CombinationContainerViewModel(
    analytics: CompositeAnalytics,
    renameCampaignUseCase: ObriLixRenameUseCase,
    campaignManager: CampaignManager,
    libraryManager: UploadRepository,
    socialProfileUseCases: SocialProfileUseCases,
    socialPostUseCases: SocialPostUseCases,
    myLibraryUseCases: LibraryUseCases,
    userAccountInfoManager: UserAccountInfoManager,
    userPreferences: AccountPrefs,
    moshi: Moshi,
    remoteParameters: CompositeConfigSource,
) : ViewModel() {
    val combinationViewModel = CombinationViewModel(campaignManager, myLibraryUseCases, userPreferences, moshi, socialPostUseCases, remoteParameters,
        socialProfileUseCases)

    /** True until the screen has been set up with its channel types. */
    val isFirstLoad: Boolean get() = combinationViewModel.state.channelTypes.isEmpty()
}
