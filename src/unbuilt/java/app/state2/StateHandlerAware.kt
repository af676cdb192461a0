package app.state2

import contract.Alignable
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

/**
 * Implement this interface to get the PESDK [StateHandler] instance to your implementation.
 */
interface StateHandlerAware : Alignable {

  /**
   * The defaults helper below only forwards to this call.
   */
  fun setStateHandler(stateHandler: StateHandler)

  abstract class StateHandlerAwareDefaults {
    companion object {
      /**
       * Passes the [stateHandler] to [StateHandlerAware.setStateHandler] of [stateHandlerAware].
       */
      fun applyStateHandler(stateHandlerAware: StateHandlerAware, stateHandler: StateHandler) {
        stateHandlerAware.setStateHandler(stateHandler)
      }
    }
  }
}
