package app.state2

import editor.callbacks.CallContext
import editor.callbacks.CallContext.CallHandler
import editor.callbacks.CallRegistry
import delegates.InstanceHolder
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.model.state.manager.d_2
import ly.img.android.pesdk.utils.TimeOutObject

/**
 * Proxy between an initialized instance and its synchrony, main thread and worker thread event calls.
 */
class EventStateBridge(
    obj: Any, accessorInterface: CallRegistry, private val initStates: HashSet<String>,
    private val stateHandler: StateHandler
) : CallContext, TimeOutObject.b_2<CallHandler> {

  /**
   * Calls below return early once this delegate yields null, which happens after clearInstance.
   */
  private var instance: Any? by InstanceHolder.of(obj)

  private val synchronyObserver = accessorInterface.getSynchronyCalls()
  private val mainThreadObserver = accessorInterface.getMainThreadCalls()
  private val workerThreadObserver = accessorInterface.getWorkerThreadCalls()
  /**
   * Holds one timeout object per callback, so posting the same callback again reuses its object.
   */
  private val callbackTimeouts = HashMap<CallHandler, TimeOutObject<CallHandler>>()

  init {
    instance?.let {
      // Runs once at construction with fromWorkerThread false, and only if the holder yields a
      // non-null instance.
      accessorInterface.initCall.call(this, it, false)
    }
  }

  override fun isInitState(event: String): Boolean {
    return event in initStates
  }

  override fun getState(stateClass: Class<*>): d_2 {
    return stateHandler[stateClass]
  }

  /**
   * Schedules the [callback] on the timeout object kept for it, using [delay].
   * The [rawObject] is not forwarded.
   */
  override fun postEvent(delay: Int, rawObject: Any, callback: CallHandler) {
    // The bridge itself is set as the callback, and its a() passes the handler on to
    // invokeRawCallback.
    val dispatcher = callbackTimeouts.getOrPut(callback) { TimeOutObject<CallHandler>().setCallback(this) }
    dispatcher.f(delay, callback)
  }

  override fun a(callback: CallHandler) {
    invokeRawCallback(callback)
  }

  fun callMainThreadEvent(event: String, fromWorkerThread: Boolean): Boolean {
    // Gives false only when an observer exists and the instance is gone. Without an observer the
    // argument is never evaluated, so true is returned.
    mainThreadObserver[event]?.call(this, instance ?: return false, fromWorkerThread)
    return true
  }

  fun callSynchronyEvent(event: String, fromWorkerThread: Boolean): Boolean {
    synchronyObserver[event]?.call(this, instance ?: return false, fromWorkerThread)
    return true
  }

  fun callWorkerThreadEvent(event: String, fromWorkerThread: Boolean): Boolean {
    workerThreadObserver[event]?.call(this, instance ?: return false, fromWorkerThread)
    return true
  }

  /**
   * Calls the [rawCallback] with the current [instance].
   */
  fun invokeRawCallback(rawCallback: CallHandler) {
    // Does nothing once the instance has been cleared.
    rawCallback.call(this, instance ?: return)
  }

  /**
   * Clears the held instance so that no reference to it is kept.
   */
  fun clearInstance() {
    instance = null
  }
}
