/*
 * Creates SocialPostViewModel instances from a fixed set of dependencies captured at construction.
 * Because it implements the function type from CreationExtras to SocialPostViewModel, an instance
 * can be passed wherever a ViewModel initializer lambda is expected. Each invocation builds a new
 * ViewModel wired to the same shared objects and the same initial editor state.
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
import androidx.lifecycle.viewmodel.CreationExtras
import com.melvevex.account.AccountInfo

/**
 * Used as a ViewModel initializer. Each held dependency goes to the SocialPostViewModel
 * parameter of the same name.
 */
internal class CampaignViewModelFactory(
    private val analytics: CompositeAnalytics,
    private val remoteParameters: CompositeConfigSource,
    private val drasaRel: DrasaRelService,
    private val moshi: Moshi,
    private val accountInfoPref: Preference<AccountInfo?>,
    private val socialPostUseCases: SocialPostUseCases,
    private val socialProfileUseCases: SocialProfileUseCases,
    private val socialVideoUseCases: SocialVideoUseCases,
    private val libraryUseCases: LibraryUseCases,
    private val initialState: SocialPostViewModel.EditorState
) : (CreationExtras) -> SocialPostViewModel {
    /**
     * The extras argument is never read, so every ViewModel made here starts from the initialState
     * given to the constructor rather than from anything supplied at creation time.
     */
    override fun invoke(
        extras: CreationExtras
    ): SocialPostViewModel = SocialPostViewModel(
        analytics = analytics,
        remoteParameters = remoteParameters,
        drasaRel = drasaRel,
        moshi = moshi,
        accountInfoPref = accountInfoPref,
        socialPostUseCases = socialPostUseCases,
        socialProfileUseCases = socialProfileUseCases,
        socialVideoUseCases = socialVideoUseCases,
        libraryUseCases = libraryUseCases,
        initialState = initialState,
    )
}
