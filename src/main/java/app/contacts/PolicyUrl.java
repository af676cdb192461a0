/*
 * Four constants, each storing the string passed to its constructor, which getUrl returns
 * unchanged. For example, AntiSpamPolicy yields anti_spam_url. $ENTRIES lists the constants in
 * declaration order.
 */
package app.contacts;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PolicyUrl {
    AntiSpamPolicy("anti_spam_url"),
    ImpliedAndExpressPermissionsKb("kb_implied_express_permissions_url"),
    ContactListReviewKb("kb_contact_a_list_review_specialist_url"),
    EmailPermissionPolicyUrl("kb_email_policy_url");

    private static final EnumEntries<PolicyUrl> $ENTRIES = EnumEntriesKt.enumEntries(values());

    private final String url;

    private PolicyUrl(String url) {
        this.url = url;
    }

    public final String getUrl() {
        return this.url;
    }
}
