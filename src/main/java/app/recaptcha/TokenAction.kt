package app.recaptcha

/** Abstracts away the RecaptchaAction choices that the app currently uses */
enum class TokenAction {
    /**
     * Each value maps to the matching RecaptchaAction in generateToken.
     */
    SIGNUP, LOGIN
}
