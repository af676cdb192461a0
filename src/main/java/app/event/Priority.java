/*
 * Event priorities: Event's factories use DEFAULT for data, HIGHEST for urgent and VERY_LOW for
 * telemetry.
 */
package app.event;

public enum Priority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
