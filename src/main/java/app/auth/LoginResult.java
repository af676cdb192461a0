/*
 * Five login outcome constants plus a Kotlin EnumEntries list built from values().
 */
package app.auth;

public enum LoginResult {
    Success,
    InactiveTokens,
    UserBlocked,
    UserDeactivated,
    Error;

    private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
