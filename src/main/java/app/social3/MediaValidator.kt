package app.social3

/**
 * Clears the videos the social editor cached for upload (SocialVideoUseCases.clearCachedVideos).
 * Nothing calls a member of it yet.
 */
interface MediaValidator
