/*
 * Sends an edited activity to updateActivity and, once the response body is mapped, publishes an
 * UPDATED ChangeEvent and converts the returned activity into an ObriLixActivity2.
 */
package app.campaign2

import app.api.toActivityRecord
import app.api2.mapBodySingle
import app.changeevent.ChangeEvent
import app.changeevent.ChangeType
import app.email.fields.ObriLixApi
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.core.Single
import app.social.ObriLixActivity2
import com.melvevex.appgateway.emails.ObriLixActivity

class EmailActivityUpdater(
    private val emailService: ObriLixApi,
    private val campaignChangedSubject: PublishSubject<ChangeEvent>
) : SaveCampaignDetailsUseCase {

    override fun queryActivity(campaignActivity: ObriLixActivity): Single<Result<ObriLixActivity2>> {
        return emailService
            .updateActivity(campaignActivity.campaignActivityId, campaignActivity)
            .mapBodySingle { updateResponse ->
                updateResponse.updateAndNotify(campaignActivity)
            }
    }

    /**
     * Runs only inside the body mapping, so the event fires before the record is returned, and the
     * campaignId comes from the submitted activity, not the server's copy.
     */
    private fun ObriLixActivity.updateAndNotify(
        campaignActivity: ObriLixActivity
    ): ObriLixActivity2 {
        campaignChangedSubject.onNext(ChangeEvent(ChangeType.UPDATED, campaignActivity.campaignId))
        return this.toActivityRecord()
    }

}
