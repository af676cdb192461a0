/*
 * Fetches a contact's SMS engagement history and turns every API record into a ContactEngagement.
 * The records are returned in one ContactEngagementPage, and mapBodySingle wraps that page in a
 * Result.
 */
package app.contacts3

import app.address.ContactEngagement
import app.address.ContactEngagementPage
import app.api2.ResponseMapper.mapBodySingle
import com.melvevex.appgateway.contacts.ContactSmsEngagement
import com.melvevex.appgateway.contacts.ContactsApi
import io.reactivex.rxjava3.core.Single

class ContactSmsEngagementFetcher(
    private val contactsService: ContactsApi
) : SmsEngagementHistoryUseCase {

    override fun getSmsEngagements(contactId: String): Single<Result<ContactEngagementPage>> {
        return mapBodySingle(
            single = contactsService.getSmsEngagementHistory(contactId)
        ) { contactSmsEngagementList ->
            toSmsEngagementList(contactSmsEngagementList)
        }
    }

    private fun toSmsEngagementList(
        contactSmsEngagementList: List<ContactSmsEngagement>
    ): ContactEngagementPage {
        // Records keep their API order. Each record keeps its contact id and insert time, and its
        // history state is parsed into a tracking activity type. campaignName and deviceType are
        // always null for these entries.
        return ContactEngagementPage(contactSmsEngagementList.map {
            ContactEngagement(
                contactId = it.contactId,
                trackingActivityType = ContactEngagement.TrackingActivityType.parseType(
                    it.historyDetails.state
                ),
                createdTime = it.insertTime,
                campaignName = null,
                deviceType = null
            )
        })
    }

}
