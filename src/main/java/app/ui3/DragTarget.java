package app.ui3;

public interface DragTarget {
    /** Default-argument bridge: velocity falls back to 0 when bit 2 of the mask is set. */
    static void dragTo$default(DragTarget target, float delta, float velocity, int mask, Object marker) {
        // A non-null marker means a super call, which this bridge refuses.
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: dragTo");
        }
        // Only bit 2 is read: mask 2 gives velocity 0, and mask 0 keeps it.
        target.dragTo(delta, (mask & 2) != 0 ? 0.0F : velocity);
    }

    void dragTo(float delta, float velocity);
}
