/*
 * Lists the criteria a contact filter can use and maps each one to a field key and an operator
 * text. Both methods build their strings from toString of ContactField and FilterOperator
 * constants, so each criterion becomes a field and operator pair. For example, EmailDomain becomes
 * "email_address" with "ends-with".
 */
package app.contacts.list;

import kotlin.NoWhenBranchMatchedException;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum FilterCriterion {
    NameOrEmail,
    EmailDomain,
    JobTitle,
    CompanyName,
    City,
    StateOrProvince,
    ZipOrPostalCode;

    private static final EnumEntries<FilterCriterion> ENTRIES = EnumEntriesKt.enumEntries(values());

    /**
     * All seven constants have a case, so the default throw is reached only if a constant is added
     * without one. NameOrEmail maps to "extended_name", not to a name field or an email field.
     */
    public final String getFieldName() {
        switch (this) {
            case NameOrEmail:
                return ContactField.ExtendedName.toString();
            case EmailDomain:
                return ContactField.EmailAddress.toString();
            case JobTitle:
                return ContactField.JobTitle.toString();
            case CompanyName:
                return ContactField.CompanyName.toString();
            case City:
                return ContactField.City.toString();
            case StateOrProvince:
                return ContactField.State.toString();
            case ZipOrPostalCode:
                return ContactField.PostalCode.toString();
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Only EmailDomain gets "ends-with"; every other criterion, including City, gets
     * "starts-with".
     */
    public final String getOperatorName() {
        switch (this) {
            case EmailDomain:
                return FilterOperator.EndsWith.toString();
            default:
                return FilterOperator.StartsWith.toString();
        }
    }
}
