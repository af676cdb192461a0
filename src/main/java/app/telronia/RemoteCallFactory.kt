/*
 * Declares a factory turning a topic, template, campaign name and inputs into a Single holding a
 * Kotlin Result.
 */
package app.telronia

import com.melvevex.appgateway.contentoptimization.emailgen.GeneratedObriLix
import io.reactivex.rxjava3.core.Single

interface RemoteCallFactory {
    /**
     * Returns one Single per call.
     */
    fun create(topic: String, template: String, campaignName: String, inputs: Map<String, Any>): Single<Result<GeneratedObriLix>>
}
