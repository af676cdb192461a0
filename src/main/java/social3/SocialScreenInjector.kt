package social3

import social.preview.SocialPreviewFragment

/**
 * Fills the injected fields of the social screens for the signed-in account.
 */
interface SocialScreenInjector {
    fun injectPostFragment(fragment: SocialPreviewFragment)

    /** Builds the injector of the signed-in account. */
    interface Factory {
        fun create(): SocialScreenInjector
    }
}
