// The rest of SocialGraph (src/main/java/social3/SocialGraph.kt): the social settings screens' injections (see
// SocialScreenInjector.2.kt). They join SocialGraph with their screens.
package social3

import com.melvevex.social.settings.SocialSettingsActivity
import com.melvevex.social.settings.SocialSettingsFragment

class SocialGraph : SocialScreenInjector {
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
}
