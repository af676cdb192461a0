/*
 * Takes an interaction handle and a passcode; its success value is untyped.
 */
package app.auth4

interface LoginAction {
    suspend fun execute(interactionHandle: String, passcode: String): Result<Any>
}
