package app.telronia

import a00.b_2
import app.ai.options.MessageChannel
import app.api2.mapBodySingle
import app.changeevent.ChangeEvent
import app.changeevent.ChangeType
import com.melvevex.appgateway.contentoptimization.emailgen.ObriLixGeneration
import com.melvevex.appgateway.contentoptimization.emailgen.GeneratedObriLix
import alletia.ContentOptimizationApi
import xy.t_2

/**
 * Generates an email campaign and announces its id as a CREATED change.
 */
class ObriLixService
    constructor(
    private val accountId: () -> String?,
    private val campaignChangedSubject: b_2<ChangeEvent>,
    private val contentOptimizationService: ContentOptimizationApi
) : RemoteCallFactory {

    override fun create(
        topic: String,
        template: String,
        campaignName: String,
        inputs: Map<String, Any>
    ): t_2<Result<GeneratedObriLix>> {
        // The account id is read on every call; a null skips the request and yields a failed
        // result instead.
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
                    // Subscribers are notified inside the mapping, before the campaign reaches the
                    // caller.
                    campaign
                }
        }
        return t_2.q(Result.failure(Throwable("Account id is null")))
    }
}
