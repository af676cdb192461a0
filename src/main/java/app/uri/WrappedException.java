/*
 * Unchecked wrapper whose only constructor passes the throwable to RuntimeException as the cause,
 * from which the message is taken.
 */
package app.uri;

public final class WrappedException extends RuntimeException {
  public WrappedException(Throwable target) {
    super(target);
  }
}
