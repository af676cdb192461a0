/*
 * Three constants in declaration order, plus a private entries list built once from values().
 */
package account.plans;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum UpgradeAction {
    UpgradeNow,
    LearnMore,
    ContactUs,
    ;

    private static final EnumEntries<UpgradeAction> entries = EnumEntriesKt.enumEntries(
        values());
}
