/*
 * Single-method contract mapping one WindowSdkExtensions value to another.
 */
package app.transform;

public interface Transformer {
  WindowSdkExtensions transform(WindowSdkExtensions value);
}
