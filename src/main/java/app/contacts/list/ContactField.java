/*
 * Lists contact fields. Each constant carries a lowercase underscore key that toString returns in
 * place of the constant name, and FilterCriterion reads these keys to name the field a filter
 * applies to.
 */
package app.contacts.list;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ContactField {
    FirstName("first_name"),
    LastName("last_name"),
    EmailAddress("email_address"),
    EmailAddresses("email_addresses"),
    Status("status"),
    ContactIds("contact_ids"),
    ListMembershipIds("list_membership_ids"),
    EngagementLevel("engagement_level"),
    NewSubscriber("new_subscriber"),
    ExtendedName("extended_name"),
    CompanyName("company_name"),
    JobTitle("job_title"),
    City("city"),
    State("state"),
    PostalCode("postal_code");

    private final String value;

    private static final EnumEntries<ContactField> ENTRIES = EnumEntriesKt.enumEntries(values());

    ContactField(String value) {
        this.value = value;
    }

    /**
     * For example, EmailAddresses gives "email_addresses" and PostalCode gives "postal_code".
     */
    @Override
    public String toString() {
        return this.value;
    }
}
