/*
 * A single boolean query, isEnabled, with no state or default of its own.
 */
package app.contacts;

public interface Toggle {
    boolean isEnabled();
}
