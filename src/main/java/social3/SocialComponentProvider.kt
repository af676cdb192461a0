package social3

/**
 * Implemented by the Application: hands out the signed-in account's [SocialScreenInjector], or null
 * while no account is signed in.
 */
interface SocialComponentProvider {
    fun socialScreenInjector(): SocialScreenInjector?
}
