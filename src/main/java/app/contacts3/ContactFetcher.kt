/*
 * Loads one contact by id from the contacts API with seven related sections embedded. It then
 * converts the response body into the app's ContactDetails through toContactData, and
 * mapBodySingle wraps the outcome in a Result.
 */
package app.contacts3

import app.address.ContactDetails
import app.address.toContactData
import app.api2.ItemList
import app.api2.ResponseMapper.mapBodySingle
import app.contacts2.ContactFeature
import com.melvevex.appgateway.contacts.Contact
import com.melvevex.appgateway.contacts.ContactsApi
import io.reactivex.rxjava3.core.Single

class ContactFetcher(
    private val contactsService: ContactsApi
) : GetContactUseCase {

    override fun getContact(id: String): Single<Result<ContactDetails>> {
        // The include list fixes which sections the request asks for. Dropping a feature here
        // stops that section from being requested for every caller of getContact.
        return mapBodySingle(
            single = contactsService.getContact(
                id = id,
                include = ItemList(
                    listOf(
                        ContactFeature.ListMemberships,
                        ContactFeature.SmsChannel,
                        ContactFeature.StreetAddresses,
                        ContactFeature.PhoneNumbers,
                        ContactFeature.Taggings,
                        ContactFeature.Notes,
                        ContactFeature.CustomFields
                    )
                )
            )
        ) { contact ->
            mapContact(contact)
        }
    }

    /**
     * All field mapping lives in toContactData. This method only adapts it to the mapBodySingle
     * lambda.
     */
    private fun mapContact(contact: Contact): ContactDetails {
        return contact.toContactData()
    }


}
