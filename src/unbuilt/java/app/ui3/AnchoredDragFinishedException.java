package app.ui3;

/**
 * Carries only a fixed message; no two instances differ in anything else.
 */
public final class AnchoredDragFinishedException extends AbortException {
    public AnchoredDragFinishedException() {
        super("Anchored drag finished");
    }
}
