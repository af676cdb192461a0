package social3

/**
 * Fills the injected fields of the social screens for the signed-in account.
 */
interface SocialScreenInjector {

    /** Builds the injector of the signed-in account. */
    interface Factory {
        fun create(): SocialScreenInjector
    }
}
