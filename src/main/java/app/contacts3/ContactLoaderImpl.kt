/*
 * Deletes a contact through the contacts API and maps the HTTP response to a Result holding its
 * status code. A successful delete first notifies the contact listener and then the contact-list
 * listener, and any emitted Result then triggers the widget refresh.
 */
package app.contacts3

import app.api2.ApiError
import app.changeevent.ChangeEvent
import app.changeevent.ChangeType
import com.melvevex.appgateway.contacts.ContactsApi
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.runBlocking
import retrofit2.Response

internal class ContactLoaderImpl(
	private val contactsService: ContactsApi,
	private val refreshWidgetsUseCase: ReportTransformer,
	private val notifyContactChange: CampaignListener,
	private val notifyContactListChange: CampaignObserver,
) : DeleteContactUseCase {

	override fun loadContact(contactId: String): Single<Result<Int>> {
		val contactsApiResult: Single<Result<Int>> = contactsService.deleteContact(contactId)
			.map { response: Response<Void> ->
				onContactUpdated(contactId, response)
			}
		return contactsApiResult.doOnSuccess { refreshWidgets(it) }
	}

	private fun onContactUpdated(contactId: String, response: Response<Void>): Result<Int> {
		if (response.isSuccessful) {
			notifyContactChange.onUpdate(ChangeEvent(ChangeType.UPDATED, contactId))
			// The list event carries an empty id plus a tag string rather than a list id.
			notifyContactListChange.onUpdate(ChangeEvent(ChangeType.UPDATED, "", "ContactDeletedTag"))
			return Result.success(response.code())
		}
		// A non-2xx response becomes GeneralError with that code, so a 404 gives GeneralError(code
		// = 404), and no listener is told.
		return Result.failure(ApiError.GeneralError(code = response.code()))
	}

	// Refreshes the widgets after every response, blocking until the refresh is done
	private fun refreshWidgets(result: Result<Int>) {
		runBlocking {
			refreshWidgetsUseCase.transform()
		}
	}
}
