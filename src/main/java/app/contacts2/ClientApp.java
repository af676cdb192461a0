/*
 * Two client app constants, each holding a fixed display label that getLabel returns unchanged.
 */
package app.contacts2;

public enum ClientApp {
    TOOLKIT_APP("Northwind Android App"),
    LIST_BUILDER_APP("ListBuilder Android App");

    private final String label;

    ClientApp(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return this.label;
    }
}
