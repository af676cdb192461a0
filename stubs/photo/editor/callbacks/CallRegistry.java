/*
 * Stands in for the img.ly SDK's CallRegistry (not in the first commit, not served): a table that
 * binds a state model's change events ("UiStateMenu.SAVE_CLICKED") to what an editor class does
 * on them, run at once, on the main thread or on the worker thread. The stand-in StateHandler
 * finds the table of a registered object's class and calls it as the models send their events.
 */
package editor.callbacks;

import java.util.Map;

public interface CallRegistry {

    /** What an editor class does on one event: [context] is the registered object (of type T). */
    interface CallHandler<T> {
        void call(CallContext stateHolder, T context, boolean editor);
    }

    /** Run once on registering, for the events that were sent before. */
    CallHandler getInitCall();

    Map getMainThreadCalls();

    Map getSynchronyCalls();

    Map getWorkerThreadCalls();
}
