package app.contacts3

import a00.b_2
import app.changeevent.ChangeEvent
import io.reactivex.rxjava3.core.Observable

class ContactChangedEvents(
    private val contactChangedSubject: b_2<ChangeEvent>
) : ContactEventsUseCase {
    /**
     * Each call returns the same subject, so all callers share one stream.
     */
    override operator fun invoke(): Observable<ChangeEvent> {
        return contactChangedSubject
    }
}
