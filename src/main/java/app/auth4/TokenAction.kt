/*
 * Takes a flow id and a passcode; its success value is untyped (Any).
 */
package app.auth4

interface TokenAction {
    suspend fun execute(flowId: String, passcode: String): Result<Any>
}
