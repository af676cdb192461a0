package app.telronia

import app.ai.options.WritingTone
import com.melvevex.appgateway.contentoptimization.textimagegen.GeneratedContent
import io.reactivex.rxjava3.core.Single
import retrofit2.Response

interface ParamCallFactoryAlt {
    /**
     * Same signature as ParamCallFactory, but the two types are distinct.
     */
    fun create(topic: String, template: String, inputs: Map<String, Any>, tone: WritingTone): Single<Response<GeneratedContent>>
}
