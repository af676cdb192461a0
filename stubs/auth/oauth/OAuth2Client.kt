// Stand-in for the Okta OAuth2 client (`OAuth2Client`, `OAuth2Config`) of the sign-in SDK, which is not served.
// It only keeps the configuration; the interaction flow (InteractionCodeFlow stand-in) does the sign-in work.
package oauth

class OAuth2Config(val clientId: String, val defaultScope: String, val issuerUrl: String)

class OAuth2Client private constructor(val config: OAuth2Config) {
    companion object {
        fun create(config: OAuth2Config): OAuth2Client = OAuth2Client(config)
    }
}
