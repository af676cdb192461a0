package app.contacts3

import a00.b_2
import app.changeevent.ChangeEvent
import io.reactivex.rxjava3.core.Observable

class ContactListChangedEvents(
    private val contactListChangedSubject: b_2<ChangeEvent>
) : ContactListEventsUseCase {
    /**
     * Each call returns the same subject, so all callers share one stream.
     */
    override operator fun invoke(): Observable<ChangeEvent> {
        return contactListChangedSubject
    }
}
