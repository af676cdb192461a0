/*
 * Four user status constants with a Kotlin EnumEntries list built from values().
 */
package app.auth;

public enum UserStatus {
    Active,
    Blocked,
    Deactivated,
    Unknown;

    private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
