package app.social3;

/**
 * Getter and setter pair for a single boolean enabled flag.
 */
public interface ToggleCallback {
  boolean isEnabled();

  void setEnabled(boolean enabled);
}
