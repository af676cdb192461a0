/*
 * Declares a factory turning a topic, template, inputs and writing tone into a Single of the
 * generated-content HTTP response.
 */
package app.telronia

import app.ai.options.WritingTone
import com.melvevex.appgateway.contentoptimization.textimagegen.GeneratedContent
import io.reactivex.rxjava3.core.Single
import retrofit2.Response

interface ParamCallFactory {
    /**
     * Tone is chosen per call.
     */
    fun create(topic: String, template: String, inputs: Map<String, Any>, tone: WritingTone): Single<Response<GeneratedContent>>
}
