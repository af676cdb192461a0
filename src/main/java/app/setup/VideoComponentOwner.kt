package app.setup

/** The application hands out the signed-in session's video component, or null without one. */
interface VideoComponentOwner {
    fun videoComponent(): VideoComponent?
}
