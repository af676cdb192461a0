/*
 * Writes fetched contact lists into the local store, then announces them as one UPDATED event
 * carrying every list id.
 */
package app.contacts3

import app.changeevent.ChangeEvent
import app.changeevent.ChangeType
import app.social.ContactQueries
import com.melvevex.appgateway.contacts.ContactList
import io.reactivex.rxjava3.subjects.PublishSubject

class ContactListSaver(
	private val contactListQueries: ContactQueries,
	private val contactListChangedSubject: PublishSubject<ChangeEvent>,
) : ListConsumer {

	override fun saveContactLists(contactLists: List<ContactList>, replaceExisting: Boolean) {
		// Removal and inserts run inside one transaction block; every row gets status ACTIVE, with
		// sequence id and membership count widened to Long.
		contactListQueries.transaction {
			if (replaceExisting) {
				contactListQueries.removeAll()
			}
			contactLists.forEach {
				contactListQueries.insert(
					it.id,
					it.name,
					"ACTIVE",
					it.sequenceId.toLong(),
					it.dynamicFilteredList,
					it.favorite,
					it.membershipCount.toLong(),
					it.createdAt,
					it.updatedAt
				)
			}
		}
		// Sent only after the transaction block returns, and an empty input still emits an event
		// with no ids.
		contactListChangedSubject.onNext(ChangeEvent(ChangeType.UPDATED, contactLists.map { it.id }))
	}
}
