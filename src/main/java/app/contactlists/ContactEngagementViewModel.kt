/*
 * Owns a contact engagement presenter in a ViewModel so it survives configuration changes. The
 * email and SMS engagement queries and the crash reporting logger are handed through to the
 * presenter unchanged.
 */
package app.contactlists

import androidx.lifecycle.ViewModel
import analytics.CompositeLogger
import app.contacts3.ContactLookupProvider
import app.contacts3.ContactQueryWithLimit
import app.contacts3.CampaignDateQuery
import app.contacts3.DateRangeProvider

internal class ContactEngagementViewModel(
    contactId: String,
    contactEngagementUseCase: ContactQueryWithLimit,
    emailEngagementSummaryUseCase: CampaignDateQuery,
    smsEngagementSummaryUseCase: DateRangeProvider,
    smsEngagementHistoryUseCase: ContactLookupProvider,
    crashReporting: CompositeLogger
) :
    ViewModel() {

    /**
     * Constructor and presenter names differ: contactEngagementUseCase feeds
     * contactEmailEngagements and smsEngagementHistoryUseCase feeds contactSmsEngagements, so keep
     * this mapping when editing the arguments.
     */
    val viewState = ContactEngagementPresenter(
        contactId = contactId,
        contactEmailEngagements = contactEngagementUseCase,
        contactEmailEngagementSummary = emailEngagementSummaryUseCase,
        contactSmsEngagements = smsEngagementHistoryUseCase,
        contactSmsEngagementSummary = smsEngagementSummaryUseCase,
        crashReporting = crashReporting,
        initialState = ContactEngagementPresenter.State()
    )
}
