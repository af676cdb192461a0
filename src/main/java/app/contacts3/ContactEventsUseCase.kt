/*
 * Calling the instance as a function returns an Observable of change events.
 */
package app.contacts3

import app.changeevent.ChangeEvent
import io.reactivex.rxjava3.core.Observable

interface ContactEventsUseCase {
    operator fun invoke(): Observable<ChangeEvent>
}
