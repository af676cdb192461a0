/*
 * Builds a SocialPostViewModel from ten dependencies captured at construction, as a function from
 * ViewModelInitializerScope so it can serve as a ViewModel initializer. Constructor field names do
 * not match the ViewModel parameters they feed, so invoke is where the mapping is defined.
 */
package app.social.navigation

import analytics.CompositeAnalytics
import app.config.CompositeConfigSource
import app.drasarel.DrasaRelService
import app.library.LibraryUseCases
import app.provider.Preference
import app.social.editor.SocialPostViewModel
import app.social3.SocialPostUseCases
import app.social3.SocialProfileUseCases
import app.social3.SocialVideoUseCases
import com.squareup.moshi.Moshi
import t8.ViewModelInitializerScope

internal class CampaignViewModelFactoryCopy(
    private val repository: CompositeAnalytics,
    private val dispatcher: CompositeConfigSource,
    private val networkClient: DrasaRelService,
    private val navigator: Moshi,
    private val tracker: Preference,
    private val settings: SocialPostUseCases,
    private val userSession: SocialProfileUseCases,
    private val preferences: SocialVideoUseCases,
    private val account: LibraryUseCases,
    private val factory: SocialPostViewModel.EditorState
) : (ViewModelInitializerScope) -> SocialPostViewModel {


    /**
     * The scope argument is not read. Each call makes a new ViewModel, passing for example
     * dispatcher as environmentConfigurationProvider, tracker as featureFlagPreferences and
     * factory as option.
     */
    override fun invoke(
        viewModel: ViewModelInitializerScope
    ): SocialPostViewModel = SocialPostViewModel(
        analytics = repository,
        environmentConfigurationProvider = dispatcher,
        networkStateProvider = networkClient,
        moshi = navigator,
        featureFlagPreferences = tracker,
        socialPostUseCases = settings,
        socialProfileUseCases = userSession,
        socialVideoUseCases = preferences,
        libraryUseCases = account,
        option = factory
    )
}
