/*
 * Signup password error kinds, holding the single constant UnsafePassword.
 */
package signup;

public enum PasswordError {
  UnsafePassword;
}
