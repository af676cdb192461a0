/*
 * Picks the first handler, in list order, whose canHandle accepts the response, or null if none
 * does.
 */
package remediation

import com.okta.idx.kotlin.dto.IdxResponse

class HandlerRouter(private val handlers: List<SyncHandler>) {

    fun findHandler(response: IdxResponse): SyncHandler? {
        return handlers.firstOrNull { it.canHandle(response) }
    }
}
