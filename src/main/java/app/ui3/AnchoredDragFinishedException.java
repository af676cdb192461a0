/*
 * A CancellationException with a fixed message, thrown to signal that an anchored drag has
 * finished.
 */
package app.ui3;

public final class AnchoredDragFinishedException extends java.util.concurrent.CancellationException {
    public AnchoredDragFinishedException() {
        super("Anchored drag finished");
    }
}
