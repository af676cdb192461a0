/*
 * Sends one add-to-lists request to the contacts API, placing `from` alone in the ContactsSource's
 * second field and `to` as the only target list, and passes the response body through
 * mapBodySingle unchanged.
 */
package app.contacts3

import app.api2.mapBodySingle
import com.melvevex.appgateway.contacts.Activity
import com.melvevex.appgateway.contacts.ContactsApi
import com.melvevex.appgateway.contacts.ContactsSource
import com.melvevex.appgateway.contacts.ListAddRemoveContacts
import io.reactivex.rxjava3.core.Single

internal class ContactListMover(
	private val contactsService: ContactsApi,
) : ContactQuery {

	override fun query(from: String, to: String): Single<Result<Activity>> {
		return contactsService.addContactsToLists(
			ListAddRemoveContacts(
				ContactsSource(
					null,
					listOf(from),
					null,
					null,
					null,
					null,
					null,
					null,
				),
				null,
				listOf(to),
			),
		).mapBodySingle { it }
	}
}
