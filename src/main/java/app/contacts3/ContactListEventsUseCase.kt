/*
 * Pins ListSupplierAlt's invoke to return an Observable of change events.
 */
package app.contacts3

import app.changeevent.ChangeEvent
import io.reactivex.rxjava3.core.Observable

interface ContactListEventsUseCase : ListSupplierAlt {
    override operator fun invoke(): Observable<ChangeEvent>
}
