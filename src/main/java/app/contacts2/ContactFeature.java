/*
 * Feature constants that each hold a lowercase snake_case label, and toString returns that label
 * instead of the constant name. For example, string conversion of PhoneNumbers yields
 * "phone_numbers".
 */
package app.contacts2;

public enum ContactFeature {
    ListMemberships("list_memberships"),
    StreetAddresses("street_addresses"),
    PhoneNumbers("phone_numbers"),
    Taggings("taggings"),
    CustomFields("custom_fields"),
    Notes("notes"),
    SmsChannel("sms_channel");

    private final String label;

    ContactFeature(String label) {
        this.label = label;
    }

    public String toString() {
        return this.label;
    }
}
