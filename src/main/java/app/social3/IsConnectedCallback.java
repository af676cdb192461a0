package app.social3;

/**
 * Synchronous boolean check with a single method, so a lambda can implement it.
 */
public interface IsConnectedCallback {
  boolean invoke();
}
