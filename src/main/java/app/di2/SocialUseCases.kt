package app.di2

import app.social3.SocialPostUseCases
import app.social3.SocialProfileUseCases
import app.social3.SocialVideoUseCases

/**
 * Groups the social post, profile and video use cases together for easier access.
 */
data class SocialUseCases(
    val socialPostUseCases: SocialPostUseCases,
    val socialProfileUseCases: SocialProfileUseCases,
    val socialVideoUseCases: SocialVideoUseCases
)
