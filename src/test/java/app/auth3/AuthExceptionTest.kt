/*
 * Checks AuthException.fromIdxMessage, which turns an IDX message into a typed exception.
 * Info-level messages give null, known error keys give their specific exceptions, and unknown keys
 * give an Unknown that keeps the server's text.
 */
package app.auth3

import com.okta.idx.kotlin.dto.IdxMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The sign-in server's message keys become the errors the login screen tells apart. */
class AuthExceptionTest {
    /**
     * The message text embeds the key, so an Unknown exception can be checked to carry the
     * server's text.
     */
    private fun error(key: String?) = IdxMessage(IdxMessage.Severity.ERROR, key, "text of $key")

    @Test
    fun onlyErrorMessagesBecomeExceptions() {
        // The same key that maps to AuthenticationFailed at error level gives null at info level.
        assertNull(AuthException.fromIdxMessage(IdxMessage(IdxMessage.Severity.INFO, "errors.E0000004", "info")))
        assertEquals(AuthException.AuthenticationFailed(), AuthException.fromIdxMessage(error("errors.E0000004")))
        assertEquals(AuthException.Timeout(), AuthException.fromIdxMessage(error("core.system.transaction_resource_not_found")))
        assertEquals(AuthException.TooManyRequests, AuthException.fromIdxMessage(error("oie.tooManyRequests")))
    }

    @Test
    fun unknownKeysKeepKeyAndMessage() {
        val unknown = AuthException.fromIdxMessage(error("errors.E9999999"))
        assertEquals("text of errors.E9999999", unknown?.message)
        // A null key gives an Unknown whose error code is the string "-1".
        assertEquals("-1", (AuthException.fromIdxMessage(error(null)) as AuthException.Unknown).errorCode)
    }
}
