/*
 * Stands in for the img.ly SDK's StateHandlerContext (not in the first commit, not served): a
 * context that reaches the running editor's state handler.
 */
package ly.img.android.pesdk.backend.model.state.manager;

public interface StateHandlerContext {
    StateHandler getStateHandler();
}
