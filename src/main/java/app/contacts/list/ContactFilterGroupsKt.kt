/*
 * Builds ContactFilterGroup values from a contact status, a list-membership match mode, or a
 * search criterion with its text. Each public function hands off to a private `when` mapping. The
 * mapping either returns null for values it does not handle or calls newFilterGroup.
 * newFilterGroup wraps one field, operator and value triple in a one-element FilterGroup list
 * under the Or connective. No state is kept, so calls can come in any order.
 */
package app.contacts.list

import app.contacts2.ContactStatus
import com.melvevex.appgateway.contacts.ContactFilterGroup
import com.melvevex.appgateway.contacts.FilterGroup

fun ofContactStatus(status: ContactStatus): ContactFilterGroup? =
        statusFilterGroup(status)

fun ofListMembership(matchMode: MatchMode): ContactFilterGroup? =
        membershipFilterGroup(matchMode)

private fun newFilterGroup(type: String, field: String, operator: String, value: String) =
        ContactFilterGroup(type, listOf(FilterGroup(field, operator, value)))

private fun statusFilterGroup(status: ContactStatus): ContactFilterGroup? =
        when (status) {
            // Only these statuses give a filter, matching Status equal to the enum name in
            // lowercase; for example TEMP_HOLD yields the value "temp_hold". Every other status
            // returns null.
            ContactStatus.ACTIVE,
            ContactStatus.IMPLICIT,
            ContactStatus.EXPLICIT,
            ContactStatus.CONFIRMED,
            ContactStatus.PENDING_CONFIRMATION,
            ContactStatus.TEMP_HOLD,
            ContactStatus.NOT_SET,
            ContactStatus.UNSUBSCRIBED ->
                newFilterGroup(LogicalConnective.Or.toString(), ContactField.Status.toString(),
                        FilterOperator.Equal.toString(), status.name.lowercase())
            else -> null
        }

private fun membershipFilterGroup(matchMode: MatchMode): ContactFilterGroup? =
        when (matchMode) {
            // Any and None yield a ListMembershipIds equality condition whose value is
            // matchMode.lowerName(); any other mode returns null.
            MatchMode.Any,
            MatchMode.None -> {
                newFilterGroup(LogicalConnective.Or.toString(), ContactField.ListMembershipIds.toString(),
                        FilterOperator.Equal.toString(), matchMode.lowerName())
            }
            else -> null
        }

/**
 * The `when` has no else branch, so as an expression it must list every FilterCriterion value and
 * never returns null. The search text is passed through as the value unchanged.
 */
fun FilterCriterion.searchFilterGroup(searchText: String) =
        when (this) {
            FilterCriterion.NameOrEmail,
            FilterCriterion.EmailDomain,
            FilterCriterion.JobTitle,
            FilterCriterion.CompanyName,
            FilterCriterion.City,
            FilterCriterion.StateOrProvince,
            FilterCriterion.ZipOrPostalCode ->
                newFilterGroup(LogicalConnective.Or.toString(), fieldName, operatorName, searchText)
        }
