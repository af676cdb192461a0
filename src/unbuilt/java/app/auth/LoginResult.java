package app.auth;

/**
 * Outcome of a login attempt, one constant per result callers must handle.
 */
public enum LoginResult {
    Success,
    InactiveTokens,
    UserBlocked,
    UserDeactivated,
    Error;

    private static final o00.a_2 entries = o00.b_2.a(values());
}
