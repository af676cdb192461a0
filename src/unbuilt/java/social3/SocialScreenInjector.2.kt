// The rest of SocialScreenInjector (src/main/java/social3/SocialScreenInjector.kt): the social settings screens, which
// wait in src/unbuilt/java (SocialSettingsFragment opens LegacyDashboardActivity). They join with their screens;
// SocialGraph.2.kt holds the implementations.
package social3

import com.melvevex.social.settings.SocialSettingsActivity
import com.melvevex.social.settings.SocialSettingsFragment

interface SocialScreenInjector {
    fun injectSettings(activity: SocialSettingsActivity)

    fun inject(fragment: SocialSettingsFragment)
}
