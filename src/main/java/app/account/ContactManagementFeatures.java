/*
 * Holds one shared instance with two contact management feature permissions, SEND and CONTACTS,
 * which share one feature code. Only CONTACTS is exposed through a getter.
 */
package app.account;

public final class ContactManagementFeatures {
    public static final ContactManagementFeatures INSTANCE = new ContactManagementFeatures();

    private final FeaturePermission send;
    private final FeaturePermission contacts;

    private ContactManagementFeatures() {
        this.send = new FeaturePermission("CONTACT_MGMT", "SEND");
        this.contacts = new FeaturePermission("CONTACT_MGMT", "CONTACTS");
    }

    public final FeaturePermission getContacts() {
        return this.contacts;
    }
}
