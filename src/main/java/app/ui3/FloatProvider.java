/*
 * Functional contract that yields a float each time invoke is called.
 */
package app.ui3;

public interface FloatProvider {
    float invoke();
}
