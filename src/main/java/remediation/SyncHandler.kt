package remediation

import com.okta.idx.kotlin.client.InteractionCodeFlow
import com.okta.idx.kotlin.dto.IdxResponse

/**
 * execute is a suspend function (from Java: takes a Continuation and returns Object).
 */
interface SyncHandler {
    fun canHandle(response: IdxResponse): Boolean

    suspend fun execute(flow: InteractionCodeFlow, response: IdxResponse, params: Map<String, Any?>): Result<Any>
}
