package app.social3

/**
 * Container class to hold all social profile related use cases
 */
data class SocialProfileUseCases(
    val getConnectSocialAccountAuthorizationUrl: CountCallback,
    val getConnectedSocialAccounts: SetVisibilityCallback,
    val getSocialProfiles: NotifyCallback,
    val getNetworkProfiles: PublishCallback,
    val updateSocialProfiles: UpdateProfileCallback,
    val createSocialProfile: CreateProfileCallback,
    val disconnectSocialAccount: UpdateNameCallback
)
