/*
 * A single no-argument initialize method that takes no input and returns nothing.
 */
package app.contacts;

public interface Initializer {
    void initialize();
}
