package app.auth4

interface TokenAction {
    /**
     * Suspend function, whose untyped result is returned directly or through the continuation.
     */
    suspend fun execute(accessToken: String, idToken: String): Result<Any>
}
