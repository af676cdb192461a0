/*
 * Carries an Exception as the cause of a checked Throwable rather than an Exception.
 */
package signup;

public final class WrapperException extends Throwable {
  private final Exception cause;

  public WrapperException(Exception cause) {
    super(cause);
    this.cause = cause;
  }
}
