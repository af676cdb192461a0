/*
 * Describes which campaigns to list and how to order them: an optional type list, an optional
 * status filter and a sort. Both classes implement equality by hand, so criteria built from equal
 * values compare and hash equal.
 */
package app.campaign

import campaign.CampaignType
import campaign.ContactSortField

class CampaignFilterCriteria(
    val campaignTypes: List<CampaignType>?,
    val statusFilter: StatusFilter? = null,
    val sort: SortCriteria = SortCriteria()
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CampaignFilterCriteria) return false

        if (campaignTypes != other.campaignTypes) return false
        if (statusFilter != other.statusFilter) return false
        if (sort != other.sort) return false

        return true
    }

    override fun hashCode(): Int {
        // A null type list hashes as 0 and never equals an empty list, so the two are distinct
        // criteria.
        var result = campaignTypes?.hashCode() ?: 0
        result = 31 * result + (statusFilter?.hashCode() ?: 0)
        result = 31 * result + sort.hashCode()
        return result
    }

    override fun toString(): String {
        return "CampaignFilterCriteria(campaignTypes=$campaignTypes, statusFilter=$statusFilter, sort=$sort)"
    }


    /**
     * Defaults to ADJUSTED_T_S descending. Both fields are var, so changing one after the object
     * is used as a hash key changes its hash.
     */
    class SortCriteria(
        var order: ContactSortField = ContactSortField.ADJUSTED_T_S,
        var ascending: Boolean = false
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SortCriteria) return false

            if (order != other.order) return false
            if (ascending != other.ascending) return false

            return true
        }

        override fun hashCode(): Int {
            var result = order.hashCode()
            result = 31 * result + ascending.hashCode()
            return result
        }

        override fun toString(): String {
            return "Sort(order=$order, ascending=$ascending)"
        }

    }

}
