/*
 * Declares a factory turning a topic, template and inputs into a Single of a generated email
 * preview Result.
 */
package app.telronia

import com.melvevex.appgateway.contentoptimization.preview.GeneratedEmailPreview
import io.reactivex.rxjava3.core.Single

interface SimpleCallFactory {
    /**
     * Returns one Single per call.
     */
    fun create(topic: String, template: String, inputs: Map<String, Any>): Single<Result<GeneratedEmailPreview>>
}
