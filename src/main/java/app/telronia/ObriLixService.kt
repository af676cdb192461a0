/*
 * Asks the content optimization API to generate an ObriLix for an email from a topic, template,
 * campaign name and inputs. It then publishes the returned campaign id as a CREATED change event
 * on the shared subject, so other listeners learn of it. Without an account id it fails at once
 * and publishes nothing.
 */
package app.telronia

import io.reactivex.rxjava3.subjects.PublishSubject
import app.ai.options.MessageChannel
import app.api2.mapBodySingle
import app.changeevent.ChangeEvent
import app.changeevent.ChangeType
import com.melvevex.appgateway.contentoptimization.emailgen.ObriLixGeneration
import com.melvevex.appgateway.contentoptimization.emailgen.GeneratedObriLix
import alletia.ContentOptimizationApi
import io.reactivex.rxjava3.core.Single

class ObriLixService
    constructor(
    private val accountId: () -> String?,
    private val campaignChangedSubject: PublishSubject<ChangeEvent>,
    private val contentOptimizationService: ContentOptimizationApi
) : RemoteCallFactory {

    override fun create(
        topic: String,
        template: String,
        campaignName: String,
        inputs: Map<String, Any>
    ): Single<Result<GeneratedObriLix>> {
        // The account id fills both leading arguments and also the ObriLixGeneration field that
        // follows the channel.
        accountId()?.also { aid ->
            return contentOptimizationService
                .generateObriLix(
                    aid,
                    aid,
                    ObriLixGeneration(
                        topic,
                        template,
                        MessageChannel.EMAIL,
                        aid,
                        campaignName,
                        inputs
                    )
                ).mapBodySingle { campaign ->
                    campaignChangedSubject.onNext(ChangeEvent(ChangeType.CREATED, campaign.campaignId))
                    // Returned unchanged after the event is sent, so callers get the API result as
                    // is.
                    campaign
                }
        }
        // No event is published on this path.
        return Single.just(Result.failure(Throwable("Account id is null")))
    }
}
