package target;

/**
 * Callback that receives the dimensions of a {@link Target2} once they are known.
 */
public interface SizeReadyCallback {
    /**
     * SizedTarget passes its constructor arguments here unchanged.
     */
    void onSizeReady(int width, int height);
}
