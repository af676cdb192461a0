package app.social.ui

/**
 * The app preferences the social screens are handed: the environment chosen for the debug tools.
 */
interface SocialAppPreferences {
    var debugDefaultEnvironment: String?
}
