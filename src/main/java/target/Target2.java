package target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.request.Request;
import app.provider2.Renderer;

/**
 * A base interface for targets used to display or monitor loads.
 */
public interface Target2 extends LifecycleListener {

    /**
     * Called immediately prior to a load starting, can be used to display a placeholder.
     *
     * @param placeholder A drawable to display as a placeholder, may be {@code null}.
     */
    void onLoadStarted(Drawable placeholder);

    /**
     * Called if the load fails to load a resource, can be used to display a fallback drawable.
     *
     * @param errorDrawable A drawable to display as a fallback, may be {@code null}.
     */
    void onLoadFailed(Drawable errorDrawable);

    /**
     * Called when the resource load succeeds.
     *
     * @param resource The loaded resource.
     * @param transition The transition that should be used to update the view.
     */
    void onResourceReady(Object resource, Renderer transition);

    /**
     * Called when the load has been cancelled and the last loaded resource should be cleared.
     *
     * @param placeholder A drawable to display as a placeholder, may be {@code null}.
     */
    void onLoadCleared(Drawable placeholder);

    /**
     * Calls the cb with the size of the Target2 when the size is ready.
     *
     * @param cb The callback that must be called with width and height once the size is known.
     */
    void getSize(SizeReadyCallback cb);

    /**
     * Removes the cb.
     */
    void removeCallback(SizeReadyCallback cb);

    /**
     * Stores the request for the Target2.
     */
    void setRequest(Request request);

    /**
     * Returns the request currently stored for the Target2, or {@code null} if there is none.
     */
    Request getRequest();
}
