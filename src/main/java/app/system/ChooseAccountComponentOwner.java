/*
 * Implemented by whatever holds a ChooseAccountComponent, so callers can fetch it without knowing
 * the holder.
 */
package app.system;

public interface ChooseAccountComponentOwner {
  ChooseAccountComponent getChooseAccountComponent();
}
