/*
 * Three resend display states; entries lists them in declaration order.
 */
package app.home;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ResendStatus {
    ShowResend,
    ShowSent,
    ShowError;

    private static final EnumEntries<ResendStatus> entries = EnumEntriesKt.enumEntries(values());
}
