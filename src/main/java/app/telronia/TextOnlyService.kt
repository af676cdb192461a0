/*
 * Requests text-only email content through generateText on the EMAIL_TEXT_ONLY channel. It uses
 * the same stringified inputs and fixed text options as TextAndImageService, but omits the image
 * option.
 */
package app.telronia

import app.ai.options.MessageChannel
import app.ai.options.TextModel
import app.ai.options.WritingTone
import com.melvevex.appgateway.contentoptimization.textimagegen.GeneratedContent
import com.melvevex.appgateway.contentoptimization.textimagegen.Option
import com.melvevex.appgateway.contentoptimization.textimagegen.TextAndImageGeneration
import alletia.ContentOptimizationApi
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Response
import io.reactivex.rxjava3.core.Single

class TextOnlyService(
    private val accountId: () -> String?,
    private val contentOptimizationService: ContentOptimizationApi
) : ParamCallFactoryAlt {
    override fun create(
        topic: String,
        template: String,
        inputs: Map<String, Any>,
        tone: WritingTone
    ): Single<Response<GeneratedContent>> {
        // The account id fills both leading arguments. Because option is passed by name after
        // tone, the image parameter is skipped and takes its default.
        accountId()?.also {
            return contentOptimizationService
                .generateText(
                    it,
                    it,
                    TextAndImageGeneration(
                        topic,
                        template,
                        MessageChannel.EMAIL_TEXT_ONLY,
                        inputs.mapValues { "${it.value}" },
                        tone,
                        option = Option(TextModel.ADVANCED, 2, 2048)
                    )
                )
        }
        // Same synthetic error Response as the image variant: code 1001 with the message as body.
        return Single.just(Response.error(1001, "Account id is null".toResponseBody()))
    }
}
