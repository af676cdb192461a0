/*
 * Claims responses that offer authenticator enrollment and answers each with a failure result,
 * without calling the flow.
 */
package remediation

import com.okta.idx.kotlin.client.InteractionCodeFlow
import com.okta.idx.kotlin.dto.IdxRemediation
import com.okta.idx.kotlin.dto.IdxResponse

internal class EnrollmentRemediation : SyncHandler {

    private fun findEnrollRemediation(response: IdxResponse): IdxRemediation? =
        response.remediations.find { it.type == IdxRemediation.Type.SELECT_AUTHENTICATOR_ENROLL }

    override suspend fun execute(
        flow: InteractionCodeFlow,
        response: IdxResponse,
        inputs: Map<String, Any?>
    ): Result<IdxResponse> {
        return Result.failure(Throwable("Mfa Enrollment is not supported"))
    }

    override fun canHandle(response: IdxResponse): Boolean {
        // Matches on the remediation type alone, so any response carrying a
        // SELECT_AUTHENTICATOR_ENROLL option is claimed.
        return findEnrollRemediation(response) != null
    }
}
