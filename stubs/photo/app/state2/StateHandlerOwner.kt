/*
 * Stands in for the img.ly SDK's StateHandlerOwner (not in the first commit, not served): a view
 * or panel that reaches the running editor's state handler.
 */
package app.state2

import ly.img.android.pesdk.backend.model.state.manager.StateHandler

interface StateHandlerOwner {
    val stateHandler: StateHandler?
}
