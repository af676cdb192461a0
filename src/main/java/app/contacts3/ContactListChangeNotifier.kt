/*
 * Pushes each contact-list change event straight into the shared publish subject, synchronously on
 * the calling thread.
 */
package app.contacts3

import app.changeevent.ChangeEvent
import io.reactivex.rxjava3.subjects.PublishSubject

internal class ContactListChangeNotifier(
	private val contactListChangedSubject: PublishSubject<ChangeEvent>,
) : CampaignObserver {
	override fun onUpdate(event: ChangeEvent) {
		contactListChangedSubject.onNext(event)
	}
}
