// The rest of SocialScreenInjector (src/main/java/social3/SocialScreenInjector.kt): what it gains when the start chain lands, with the dashboard's tabs and
// screens it injects (they compile together only; see the README). Each "// at" line says where the lines after it go.
package social3

// at line 3 (package social3)
import com.melvevex.social.settings.SocialSettingsActivity
import com.melvevex.social.settings.SocialSettingsFragment
// at line 13 (interface SocialScreenInjector {)
    fun injectSettings(activity: SocialSettingsActivity)

    fun inject(fragment: SocialSettingsFragment)

