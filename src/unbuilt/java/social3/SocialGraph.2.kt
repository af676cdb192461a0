// The rest of SocialGraph (src/main/java/social3/SocialGraph.kt): what it gains when the start chain lands, with the dashboard's tabs and
// screens it injects (they compile together only; see the README). Each "// at" line says where the lines after it go.
package social3

// at line 3 (package social3)
import com.melvevex.social.settings.SocialSettingsActivity
import com.melvevex.social.settings.SocialSettingsFragment
// at line 43 (class SocialGraph()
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

