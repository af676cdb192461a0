/*
 * Immutable value object carrying one flag for whether the application is active; equality, hash
 * code and text form all derive from that flag alone.
 */
package app.lifecycle;

public final class ApplicationStatusEvent {
    private final boolean isApplicationActive;

    public ApplicationStatusEvent(boolean isApplicationActive) {
        this.isApplicationActive = isApplicationActive;
    }

    public final boolean isApplicationActive() {
        return this.isApplicationActive;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ApplicationStatusEvent)) return false;

        ApplicationStatusEvent other = (ApplicationStatusEvent) o;

        // Two events are equal exactly when their flags match, so any two events built with true
        // are equal.
        return this.isApplicationActive == other.isApplicationActive;
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(this.isApplicationActive);
    }

    @Override
    public String toString() {
        return "ApplicationStatusEvent(isApplicationActive=" + this.isApplicationActive + ")";
    }
}
