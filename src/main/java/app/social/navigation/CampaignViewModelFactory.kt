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
import androidx.lifecycle.viewmodel.CreationExtras as ViewModelInitializerScope
import com.melvevex.account.AccountInfo

/**
 * Used as a ViewModel initializer. Each held dependency goes to a differently named
 * SocialPostViewModel parameter; for example, navigator is passed as moshi.
 */
internal class CampaignViewModelFactory(
    private val repository: CompositeAnalytics,
    private val dispatcher: CompositeConfigSource,
    private val networkClient: DrasaRelService,
    private val navigator: Moshi,
    private val tracker: Preference<AccountInfo?>,
    private val settings: SocialPostUseCases,
    private val userSession: SocialProfileUseCases,
    private val preferences: SocialVideoUseCases,
    private val account: LibraryUseCases,
    private val factory: SocialPostViewModel.EditorState
) : (ViewModelInitializerScope) -> SocialPostViewModel {
    /**
     * The scope argument is ignored. Each call builds a new SocialPostViewModel from the same held
     * instances, including one shared EditorState.
     */
    override fun invoke(
        viewModel: ViewModelInitializerScope
    ): SocialPostViewModel = SocialPostViewModel(
        analytics = repository,
        remoteParameters = dispatcher,
        drasaRel = networkClient,
        moshi = navigator,
        accountInfoPref = tracker,
        socialPostUseCases = settings,
        socialProfileUseCases = userSession,
        socialVideoUseCases = preferences,
        libraryUseCases = account,
        initialState = factory,
    )
}
