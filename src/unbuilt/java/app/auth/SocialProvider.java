package app.auth;

/**
 * Constant names are what name() and valueOf() use, so renaming changes those strings.
 */
public enum SocialProvider {
    GOOGLE,
    APPLE;

    private static final o00.a_2 entries = o00.b_2.a(values());
}
