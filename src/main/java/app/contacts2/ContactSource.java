/*
 * Four contact source constants, each given a human-readable label at construction and read back
 * through the final getLabel method.
 */
package app.contacts2;

public enum ContactSource {
    SINGLE_CONTACT("Single contact"),
    SCAN_CONTACT("Scan contact upload"),
    DEVICE_CONTACT("Device contact upload"),
    FILE_IMPORT("File Import");

    private final String label;

    ContactSource(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return this.label;
    }
}
