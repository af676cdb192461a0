/*
 * Stands in for the img.ly SDK's CallContext (not in the first commit, not served): what an event
 * table's handler (CallRegistry) is given: the events sent so far and the state models of the
 * running editor. Only the members the built tables call.
 */
package editor.callbacks;

import ly.img.android.pesdk.backend.model.state.manager.StateObject;

public interface CallContext {

    /** True when a model has sent [event] since the editor started. */
    boolean hasEvent(String event);

    /** The model of [clazz] in the running editor. */
    <T extends StateObject> T getStateModel(Class<T> clazz);

    /** True when the event [event] was sent since the editor started (the tables' older name of hasEvent). */
    default boolean hasCall(String event) {
        return hasEvent(event);
    }

    /** The model of [clazz] (the tables' older name of getStateModel). */
    default <T extends StateObject> T get(Class<T> clazz) {
        return getStateModel(clazz);
    }

    /** Runs [callback] for [target] on the main thread after [delayMs] milliseconds. */
    default void runDelayed(int delayMs, Object target, UpdateCallback callback) {
        new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(() -> callback.update(this, target), delayMs);
    }

    /** A delayed refresh of a registered object (of type T). */
    interface UpdateCallback<T> {
        void update(CallContext self, T context);
    }
}
