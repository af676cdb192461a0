/*
 * Picks the first select-authenticator step whose authenticator field offers options, none of them
 * a password, and turns those options into app Authenticator values.
 */
package authentication.response

import com.melvevex.authentication.model.Authenticator
import com.melvevex.authentication.model.toAuthenticator
import com.okta.idx.kotlin.dto.IdxAuthenticator
import com.okta.idx.kotlin.dto.IdxRemediation
import com.okta.idx.kotlin.dto.IdxResponse

/**
 * Maps an authentication response to a list of Authenticator objects.
 */
object AuthenticatorMapper {

    private fun findNonPasswordStep(response: IdxResponse): IdxRemediation? {
        return response.remediations.firstOrNull {
            // A step qualifies only when it is a SELECT_AUTHENTICATOR_AUTHENTICATE remediation
            // with a non-empty option list and no PASSWORD option; a missing field counts as
            // empty, so such steps are skipped.
            it.type == IdxRemediation.Type.SELECT_AUTHENTICATOR_AUTHENTICATE
            && it.form["authenticator"]?.options.orEmpty().isNotEmpty()
            && it.form["authenticator"]?.options.orEmpty().none { option ->
                option.authenticator?.type == IdxAuthenticator.Kind.PASSWORD
            }
        }
    }
    /**
     * Empty when no step matches; options without an authenticator are dropped.
     */
    fun toAuthenticators(response: IdxResponse): List<Authenticator> {
        return findNonPasswordStep(response)
            ?.form?.get("authenticator")?.options.orEmpty()
            .mapNotNull { it.authenticator }
            .mapNotNull { it.toAuthenticator() }
    }

}
