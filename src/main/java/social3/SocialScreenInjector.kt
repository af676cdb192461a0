package social3

import com.melvevex.social.post.ProfilePickerFragment
import com.melvevex.social.settings.SocialSettingsActivity
import com.melvevex.social.settings.SocialSettingsFragment
import social.preview.SocialPreviewFragment

/**
 * Fills the injected fields of the social screens for the signed-in account.
 */
interface SocialScreenInjector {
    fun injectPostFragment(fragment: SocialPreviewFragment)

    fun injectSettings(activity: SocialSettingsActivity)

    fun inject(fragment: SocialSettingsFragment)

    fun inject(fragment: ProfilePickerFragment)

    /** Builds the injector of the signed-in account. */
    interface Factory {
        fun create(): SocialScreenInjector
    }
}
