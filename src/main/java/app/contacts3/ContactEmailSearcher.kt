/*
 * Looks up a contact by email and status through the contacts API and turns the first match into
 * contact details wrapped in a Result.
 */
package app.contacts3

import app.address.ContactDetails
import app.address.toContactData
import app.api2.ApiError
import app.api2.ItemList
import app.contacts2.ContactStatus
import com.melvevex.appgateway.contacts.ContactsApi
import io.reactivex.rxjava3.core.Single

class ContactEmailSearcher(
	private val contactsService: ContactsApi,
) : ContactSearchSource {

	override fun search(
		email: String,
		status: ContactStatus,
		itemList: ItemList?,
	): Single<Result<ContactDetails>> {
		return contactsService
			.getContacts(
				itemList,
				status = status,
				email = email,
			)
			.map { response ->
				val contactVO = response.body()?.contacts?.firstOrNull()?.toContactData()
				if (contactVO != null) {
					Result.success(contactVO)
				} else {
					Result.failure(ApiError.NotFound)
				}
			}
	}
}
