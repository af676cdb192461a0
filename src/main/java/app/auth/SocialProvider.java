/*
 * Two provider constants, GOOGLE and APPLE, with an EnumEntries list from values().
 */
package app.auth;

public enum SocialProvider {
    GOOGLE,
    APPLE;

    private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
