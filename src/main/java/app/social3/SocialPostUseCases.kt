package app.social3

/**
 * Container class to hold all social post related use cases
 */
data class SocialPostUseCases(
    private val getSocialPostDetails: GetSocialPostDetails,
    val getSocialPost: RemoveCallback,
    val saveDraftSocialPost: CreatePostCallback,
    val updateSocialPost: PublishPostCallback,
    val deleteSocialPost: LookupCallback,
    val socialTooltipUseCase: ToggleCallback
)
