package authentication.response

import com.melvevex.authentication.model.Authenticator
import uw.b_2
import uw.o_2
import uw.s_2

/**
 * Maps an authentication response to a list of Authenticator objects.
 */
object AuthenticatorMapper {

    /**
     * First SELECT_AUTHENTICATOR_AUTHENTICATE step with a non-empty authenticator list and no
     * PASSWORD option; null if none matches.
     */
    private fun findNonPasswordStep(response: s_2): o_2? {
        return response.b().firstOrNull {
            it.h() == o_2.b_2.SELECT_AUTHENTICATOR_AUTHENTICATE
            && it.d().a("authenticator")?.h().orEmpty().isNotEmpty()
            && it.d().a("authenticator")?.h().orEmpty().none { option ->
                option.c()?.g() == b_2.b_3.PASSWORD
            }
        }
    }
    /**
     * Empty when no step matches; options whose c() or factory result is null are dropped.
     */
    fun toAuthenticators(response: s_2): List<Authenticator> {
        return findNonPasswordStep(response)
            ?.d()?.a("authenticator")?.h().orEmpty()
            .mapNotNull { it.c() }
            .mapNotNull { com.melvevex.authentication.model.AuthenticatorFactory.toAuthenticator(it) }
    }

}
