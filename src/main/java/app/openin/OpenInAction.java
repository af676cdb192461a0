/*
 * Package-private enum with one constant and a private entries list built from values().
 */
package app.openin;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

enum OpenInAction {
    ChooseOpenInOption,
    ;

    private static final EnumEntries<OpenInAction> entries = EnumEntriesKt.enumEntries(
        values());
}
