/*
 * Two filter choices, ALL and ACTIVE, carrying no data or behavior.
 */
package app.contacts2;

public enum BasicFilter {
    ALL,
    ACTIVE,
}
