/*
 * Requests an email preview from the content optimization API for the current account and maps the
 * response into a Result.
 */
package app.telronia

import app.ai.options.MessageChannel
import app.api2.mapBodySingle
import com.melvevex.appgateway.contentoptimization.preview.GeneratedEmailPreview
import com.melvevex.appgateway.contentoptimization.preview.PreviewGeneration
import alletia.ContentOptimizationApi
import io.reactivex.rxjava3.core.Single

class EmailPreviewService
constructor(
    private val accountId: () -> String?,
    private val contentOptimizationService: ContentOptimizationApi
) : SimpleCallFactory {
    override fun create(topic: String, template: String, inputs: Map<String, Any>): Single<Result<GeneratedEmailPreview>> {
        // The account id is read fresh on every call and passed as both leading arguments of
        // previewEmail.
        accountId()?.also { aid ->
            return contentOptimizationService
                .previewEmail(
                    aid,
                    aid,
                    PreviewGeneration(
                        topic,
                        template,
                        MessageChannel.EMAIL,
                        inputs
                    )
                ).mapBodySingle { it }
        }
        // Reached only when accountId() returns null, because the also block returns otherwise; no
        // request is made.
        return Single.just(Result.failure(Throwable("Account id is null")))
    }
}
