/*
 * Builds IDX responses with a single select-authenticator remediation and checks
 * AuthenticatorMapper.toAuthenticators. Phone and app authenticators map to their types and method
 * lists, and a phone's number is taken from its traits. A selection that includes the password
 * authenticator yields no choices.
 */
package authentication.response

import com.melvevex.authentication.model.Authenticator.AuthenticatorType
import com.melvevex.authentication.model.Authenticator.MethodType
import com.okta.idx.kotlin.dto.IdxAuthenticator
import com.okta.idx.kotlin.dto.IdxAuthenticator.Kind
import com.okta.idx.kotlin.dto.IdxAuthenticator.Method
import com.okta.idx.kotlin.dto.IdxProperties
import com.okta.idx.kotlin.dto.IdxRemediation
import com.okta.idx.kotlin.dto.IdxRemediation.Form
import com.okta.idx.kotlin.dto.IdxResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The MFA choices the login offers come from the server's authenticator selection. */
class AuthenticatorMapperTest {
    /**
     * The authenticators become options of a single "authenticator" field, each option an unnamed
     * field carrying its authenticator.
     */
    private fun selection(vararg authenticators: IdxAuthenticator) = IdxResponse(listOf(
        IdxRemediation(
            IdxRemediation.Type.SELECT_AUTHENTICATOR_AUTHENTICATE, "select-authenticator-authenticate",
            Form(listOf(Form.Field("authenticator", options = authenticators.map { Form.Field(null, authenticator = it) })))
        )
    ))

    @Test
    fun mapsEachNonPasswordAuthenticatorWithItsMethods() {
        // The phone number sits in the traits' phoneNumber property and comes through as given,
        // masked digits included.
        val phone = IdxAuthenticator("p1", "Phone", Kind.PHONE, "phone_number", listOf(Method.SMS, Method.VOICE),
            traits = listOf(IdxProperties(mapOf("phoneNumber" to "+1 XXX-XXX-0042"))))
        // This app authenticator has the key google_otp and offers only an UNKNOWN method.
        val google = IdxAuthenticator("g1", "Google Authenticator", Kind.APP, "google_otp", listOf(Method.UNKNOWN))
        val result = AuthenticatorMapper.toAuthenticators(selection(phone, google))

        // Results keep the order of the options.
        assertEquals(listOf(AuthenticatorType.PHONE, AuthenticatorType.APP), result.map { it.type })
        // The phone's methods map one to one, in order.
        assertEquals(listOf(MethodType.SMS, MethodType.VOICE), result[0].methods)
        // The number is read from the traits.
        assertEquals("+1 XXX-XXX-0042", result[0].phoneNumber)
        // an unknown method of the Google authenticator app is its one-time password
        assertEquals(listOf(MethodType.OTP), result[1].methods)
    }

    @Test
    fun aSelectionThatOffersThePasswordIsNoMfaChoice() {
        val email = IdxAuthenticator("e1", "Email", Kind.EMAIL, "okta_email", listOf(Method.EMAIL))
        // The password authenticator has no method list.
        val password = IdxAuthenticator("pw", "Password", Kind.PASSWORD, "okta_password", null)
        // The email choice is dropped too; a password option anywhere empties the whole result.
        assertTrue(AuthenticatorMapper.toAuthenticators(selection(email, password)).isEmpty())
    }
}
