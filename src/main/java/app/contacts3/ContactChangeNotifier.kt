/*
 * Forwards each contact change event unchanged into the shared publish subject, synchronously on
 * the calling thread.
 */
package app.contacts3

import app.changeevent.ChangeEvent
import io.reactivex.rxjava3.subjects.PublishSubject

internal class ContactChangeNotifier(
	private val contactChangedSubject: PublishSubject<ChangeEvent>,
) : CampaignListener {
	override fun onUpdate(event: ChangeEvent) {
		contactChangedSubject.onNext(event)
	}
}
