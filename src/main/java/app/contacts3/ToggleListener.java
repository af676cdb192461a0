/*
 * Callback that receives a new enabled state as a boolean.
 */
package app.contacts3;

public interface ToggleListener {
    void onToggle(boolean enabled);
}
