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
}
