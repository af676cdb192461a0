/*
 * Requests generated text plus an image for an email from the content optimization API. It returns
 * the raw Retrofit Response rather than a Result. Every input value is converted to its string
 * form, and the image and text options are constants.
 */
package app.telronia

import app.ai.options.ImageSource2
import app.ai.options.MessageChannel
import app.ai.options.TextModel
import app.ai.options.WritingTone
import com.melvevex.appgateway.contentoptimization.textimagegen.GeneratedContent
import com.melvevex.appgateway.contentoptimization.textimagegen.ImageOption
import com.melvevex.appgateway.contentoptimization.textimagegen.Option
import com.melvevex.appgateway.contentoptimization.textimagegen.TextAndImageGeneration
import alletia.ContentOptimizationApi
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Response
import io.reactivex.rxjava3.core.Single

class TextAndImageService(
    private val accountId: () -> String?,
    private val contentOptimizationService: ContentOptimizationApi
) : ParamCallFactory {
    override fun create(
        topic: String,
        template: String,
        inputs: Map<String, Any>,
        tone: WritingTone
    ): Single<Response<GeneratedContent>> {
        // Here `it` is the account id, used for both leading arguments; the later `it` inside
        // mapValues shadows it and is a map entry.
        accountId()?.also {
            return contentOptimizationService
                .generateTextImage(
                    it,
                    it,
                    TextAndImageGeneration(
                        topic,
                        template,
                        MessageChannel.EMAIL,
                        inputs.mapValues { "${it.value}" },
                        tone,
                        ImageOption(ImageSource2.FreeStock, 1),
                        Option(TextModel.ADVANCED, 2, 2048)
                    )
                )
        }
        // A missing account id yields a synthetic error Response with code 1001 and the message as
        // body. Response.error requires a code of at least 400, which 1001 meets. Callers must
        // check isSuccessful, since nothing is thrown.
        return Single.just(Response.error(1001, "Account id is null".toResponseBody()))
    }
}
