package app.auth;

/**
 * Account state of a user; callers must handle Unknown alongside the three named states.
 */
public enum UserStatus {
    Active,
    Blocked,
    Deactivated,
    Unknown;

    private static final o00.a_2 entries = o00.b_2.a(values());
}
