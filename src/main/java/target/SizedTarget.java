package target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.util.Util;

/**
 * A {@link Target2} base that reports the fixed size given at construction and keeps the
 * current {@link Request}.
 */
public abstract class SizedTarget implements Target2 {
    private final int width;
    private final int height;
    private Request request;

    /**
     * Constructor that uses {@link Integer#MIN_VALUE} (the original size) for the width and height.
     */
    public SizedTarget() {
        this(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    /**
     * Constructor that validates the width and height.
     *
     * @param width The width in pixels of the desired resource.
     * @param height The height in pixels of the desired resource.
     */
    public SizedTarget(int width, int height) {
        // The pair is checked before any field is set, so no instance ever holds an invalid size.
        if (!Util.isValidDimensions(width, height)) {
            throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL," +
                    " but given width: " + width + " and height: " + height);
        }
        this.width = width;
        this.height = height;
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {

    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    /**
     * No-op.
     */
    @Override
    public void onDestroy() {

    }

    @Override
    public final void setRequest(Request request) {
        // Only the latest request is kept. Passing null clears it, and getRequest then returns
        // null.
        this.request = request;
    }

    @Override
    public final Request getRequest() {
        return request;
    }

    /**
     * Always immediately calls the given cb with the given width and height.
     */
    @Override
    public final void getSize(SizeReadyCallback cb) {
        // The size is fixed at construction, so the callback runs at once on the calling thread
        // and is never stored. That is why removeCallback has nothing to remove.
        cb.onSizeReady(width, height);
    }

    /**
     * Does nothing.
     */
    @Override
    public final void removeCallback(SizeReadyCallback cb) {
        // Do nothing.
    }
}
