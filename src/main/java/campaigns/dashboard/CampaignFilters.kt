/*
 * Defines the fixed option lists for the campaign dashboard as CampaignFilterItem instances:
 * channel tabs, status sub-filters for each tab, and sort options. The value of each entry in
 * filterItems matches a key in tabFilters, so the selected tab's value can look up its
 * sub-filters. Each sub-filter's value is a StatusFilter that pairs statuses with a set of
 * campaign types. Each sort option's value is a Pair of sort field and Boolean. categoryOf maps a
 * single campaign type to its ContactChannel.
 */
package campaigns.dashboard

import app.campaign.CampaignTypes
import app.campaign.StatusFilter
import app.campaigns.picker.R
import campaign.CampaignStatus
import campaign.CampaignType
import campaign.ContactSortField

/**
 * Every tab's "All" entry uses this list; it differs from nonDraftStatuses only by including
 * DRAFT.
 */
private val allStatuses = listOf(
    CampaignStatus.DRAFT,
    CampaignStatus.STAGED,
    CampaignStatus.SCHEDULED,
    CampaignStatus.DONE,
    CampaignStatus.EXECUTING,
    CampaignStatus.ERROR,
)

/**
 * Holds the same statuses in the same order as allStatuses, without DRAFT.
 */
val nonDraftStatuses = listOf(
    CampaignStatus.STAGED,
    CampaignStatus.SCHEDULED,
    CampaignStatus.DONE,
    CampaignStatus.EXECUTING,
    CampaignStatus.ERROR,
)

/**
 * Only the first entry sets selectedTextId, so getCount returns null for the others. Each value
 * string must equal a tabFilters key, e.g. "sms" selects tabFilters["sms"]; looking up a key that
 * is missing from the map returns null.
 */
val filterItems = listOf(
    CampaignFilterItem(
        itemTextId = R.string.all_campaigns,
        value = "all_campaigns",
        selectedTextId = R.string.filter
    ),
    CampaignFilterItem(
        itemTextId = R.string.email,
        value = "email"
    ),
    CampaignFilterItem(
        itemTextId = R.string.social,
        value = "social"
    ),
    CampaignFilterItem(
        itemTextId = R.string.sms,
        value = "sms"
    )
)


/**
 * Each list starts with an "All" entry that combines allStatuses with the tab's type set and sets
 * selectedTextId to R.string.now; the other entries each use one status. In "all_campaigns", DONE
 * is split by type: emailAndSmsTypes go under achieved and socialPostTypes under published, and
 * sending only covers emailTypes. Tabs differ in which entries they offer and in what order:
 * social has no upcoming or sending, sms has no sending, and sms lists achieved before upcoming.
 */
val tabFilters = mapOf<String, List<CampaignFilterItem>>(
    "all_campaigns" to listOf(
        CampaignFilterItem(
            itemTextId = R.string.all,
            value = StatusFilter(allStatuses, CampaignTypes.allTypes),
            selectedTextId = R.string.now
        ),
        CampaignFilterItem(itemTextId = R.string.draft, value = StatusFilter(CampaignStatus.DRAFT, CampaignTypes.allTypes)),
        CampaignFilterItem(itemTextId = R.string.upcoming, value = StatusFilter(CampaignStatus.SCHEDULED, CampaignTypes.allTypes)),
        CampaignFilterItem(itemTextId = R.string.sending, value = StatusFilter(CampaignStatus.EXECUTING, CampaignTypes.emailTypes)),
        CampaignFilterItem(itemTextId = R.string.achieved, value = StatusFilter(CampaignStatus.DONE, CampaignTypes.emailAndSmsTypes)),
        CampaignFilterItem(itemTextId = R.string.published, value = StatusFilter(CampaignStatus.DONE, CampaignTypes.socialPostTypes)),
        CampaignFilterItem(itemTextId = R.string.failed, value = StatusFilter(CampaignStatus.ERROR, CampaignTypes.allTypes)),
    ),

    "email" to listOf(
        CampaignFilterItem(
            itemTextId = R.string.all,
            value = StatusFilter(allStatuses, CampaignTypes.emailTypes),
            selectedTextId = R.string.now

        ),
        CampaignFilterItem(itemTextId = R.string.draft, value = StatusFilter(CampaignStatus.DRAFT, CampaignTypes.emailTypes)),
        CampaignFilterItem(itemTextId = R.string.upcoming, value = StatusFilter(CampaignStatus.SCHEDULED, CampaignTypes.emailTypes)),
        CampaignFilterItem(itemTextId = R.string.sending, value = StatusFilter(CampaignStatus.EXECUTING, CampaignTypes.emailTypes)),
        CampaignFilterItem(itemTextId = R.string.achieved, value = StatusFilter(CampaignStatus.DONE, CampaignTypes.emailTypes)),
        CampaignFilterItem(itemTextId = R.string.failed, value = StatusFilter(CampaignStatus.ERROR, CampaignTypes.emailTypes)),
    ),

    "social" to listOf(
        CampaignFilterItem(
            itemTextId = R.string.all,
            value = StatusFilter(allStatuses, CampaignTypes.socialPostTypes),
            selectedTextId = R.string.now

        ),
        CampaignFilterItem(itemTextId = R.string.draft, value = StatusFilter(CampaignStatus.DRAFT, CampaignTypes.socialPostTypes)),
        CampaignFilterItem(itemTextId = R.string.published, value = StatusFilter(CampaignStatus.DONE, CampaignTypes.socialPostTypes)),
        CampaignFilterItem(itemTextId = R.string.failed, value = StatusFilter(CampaignStatus.ERROR, CampaignTypes.socialPostTypes)),

    ),

    "sms" to listOf(
        CampaignFilterItem(
            itemTextId = R.string.all,
            value = StatusFilter(allStatuses, CampaignTypes.smsTypes),
            selectedTextId = R.string.now

        ),
        CampaignFilterItem(itemTextId = R.string.draft, value = StatusFilter(CampaignStatus.DRAFT, CampaignTypes.smsTypes)),
        CampaignFilterItem(itemTextId = R.string.achieved, value = StatusFilter(CampaignStatus.DONE, CampaignTypes.smsTypes)),
        CampaignFilterItem(itemTextId = R.string.upcoming, value = StatusFilter(CampaignStatus.SCHEDULED, CampaignTypes.smsTypes)),
        CampaignFilterItem(itemTextId = R.string.failed, value = StatusFilter(CampaignStatus.ERROR, CampaignTypes.smsTypes)),

    )
)

/**
 * The when branches are checked in order, so a type found in more than one set takes the first
 * match; for example, a type in both emailTypes and smsTypes maps to Email. A type found in none
 * of the sets maps to Unknown.
 */
fun CampaignType.categoryOf(): ContactChannel =
    when (this) {
        in CampaignTypes.emailTypes -> ContactChannel.Email
        in CampaignTypes.socialPostTypes -> ContactChannel.Social
        in CampaignTypes.smsTypes -> ContactChannel.SMS
        in CampaignTypes.eventTypes -> ContactChannel.Events
        else -> ContactChannel.Unknown
    }

/**
 * The Boolean in each pair is true for the A–Z and oldest-first options and false for Z–A and
 * newest-first. Relevance and date added are only offered with false.
 */
val sortOptions = listOf(
    CampaignFilterItem(
        itemTextId = R.string.sort_by_relevance,
        value = ContactSortField.ADJUSTED_T_S to false,
    ),
    CampaignFilterItem(
        itemTextId = R.string.date_added_newest,
        value = ContactSortField.CREATED_ON to false,
    ),
    CampaignFilterItem(
        itemTextId = R.string.name_a_z,
        value = ContactSortField.NAME to true,
    ),
    CampaignFilterItem(
        itemTextId = R.string.name_z_a,
        value = ContactSortField.NAME to false,
    ),
    CampaignFilterItem(
        itemTextId = R.string.date_start_oldest,
        value = ContactSortField.START_AT to true,
    ),
    CampaignFilterItem(
        itemTextId = R.string.date_start_newest,
        value = ContactSortField.START_AT to false,
    ),

    )
