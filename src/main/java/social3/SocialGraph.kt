package social3

import com.melvevex.toolkit.ToolkitApplication
import analytics.CompositeAnalytics
import app.changeevent.UserAgentProvider
import app.changeevent.AccessTokenProvider
import app.config.CompositeConfigSource
import app.config.RemoteConfigSource
import app.prefs.AppPreferences
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.squareup.moshi.Moshi
import com.melvevex.social.post.ProfilePickerFragment
import com.melvevex.social.settings.SocialSettingsActivity
import com.melvevex.social.settings.SocialSettingsFragment
import social.preview.SocialPreviewFragment

/**
 * The signed-in account's [SocialScreenInjector]: fills the social screens' injected fields.
 * [userAgent] answers the app's user agent string and [token] the account's access token.
 */
class SocialGraph(
    private val moshi: Moshi,
    private val appPreferences: AppPreferences,
    private val analytics: CompositeAnalytics,
    private val userAgent: UserAgentProvider,
    private val token: AccessTokenProvider,
    private val remoteParameters: CompositeConfigSource =
        CompositeConfigSource(listOf(RemoteConfigSource(FirebaseRemoteConfig.getInstance(), moshi = moshi))),
) : SocialScreenInjector {

    override fun injectPostFragment(fragment: SocialPreviewFragment) {
        fragment.analytics = analytics
        fragment.remoteParameters = remoteParameters
        fragment.socialAppPreferences = appPreferences
        fragment.userAgent = userAgent
        fragment.token = token
    }

    override fun injectSettings(activity: SocialSettingsActivity) {
        activity.analytics = analytics
    }

    /** The accounts and the feature access are the signed-in account's, from its session graph. */
    override fun inject(fragment: SocialSettingsFragment) {
        fragment.analytics = analytics
        fragment.moshi = moshi
        fragment.remoteParameters = remoteParameters
        fragment.socialAppPreferences = appPreferences
        fragment.userAgent = userAgent
        fragment.accessToken = token
        val session = checkNotNull((fragment.requireActivity().application as ToolkitApplication).getAppGraph())
        fragment.drasaRel = session.getApiService()
        fragment.socialProfileUseCases = session.socialProfileUseCases()
    }

    /** The profiles to post to are the signed-in account's, from its session graph. */
    override fun inject(fragment: ProfilePickerFragment) {
        val session = checkNotNull((fragment.requireActivity().application as ToolkitApplication).getAppGraph())
        fragment.socialProfileUseCases = session.socialProfileUseCases()
    }

    /** Serves [SocialScreenInjector.Factory] (SocialModule.createFromFactory) with a fresh graph each time. */
    class Factory(private val build: () -> SocialGraph) : SocialScreenInjector.Factory {
        override fun create(): SocialScreenInjector = build()
    }

}
