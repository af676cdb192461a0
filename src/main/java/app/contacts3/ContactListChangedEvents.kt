/*
 * Exposes the shared contact-list change subject typed as an Observable, so callers subscribe to
 * list changes rather than emit them.
 */
package app.contacts3

import io.reactivex.rxjava3.subjects.PublishSubject
import app.changeevent.ChangeEvent
import io.reactivex.rxjava3.core.Observable

class ContactListChangedEvents(
    private val contactListChangedSubject: PublishSubject<ChangeEvent>
) : ContactListEventsUseCase {
    override operator fun invoke(): Observable<ChangeEvent> {
        return contactListChangedSubject
    }
}
