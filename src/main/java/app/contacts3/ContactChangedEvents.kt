/*
 * Exposes the shared contact change subject typed as an Observable, so callers get a stream to
 * subscribe to rather than a subject to emit on.
 */
package app.contacts3

import io.reactivex.rxjava3.subjects.PublishSubject
import app.changeevent.ChangeEvent
import io.reactivex.rxjava3.core.Observable

class ContactChangedEvents(
    private val contactChangedSubject: PublishSubject<ChangeEvent>
) : ContactEventsUseCase {
    override operator fun invoke(): Observable<ChangeEvent> {
        return contactChangedSubject
    }
}
