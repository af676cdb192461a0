/*
 * Connects LoadState to two events, EditorShowState.IS_READY and LoadSettings.SOURCE, both handled
 * synchronously by fetching EditorShowState and calling onEditorShown. The init call does the same
 * when the call context holds either event, and it calls onEditorShown only once even if both are
 * present. The main-thread and worker-thread maps stay empty.
 */
package ly.img.android.pesdk.backend.model.state;

import java.util.Map;
import java.util.TreeMap;

import editor.callbacks.CallRegistry;

public class LoadStateCalls implements CallRegistry {
  private static final TreeMap synchronyCalls = new TreeMap();
  private static final TreeMap mainThreadCalls = new TreeMap();
  private static final TreeMap workerThreadCalls = new TreeMap();
  private static CallHandler initCall = (context, stateObject, state) -> {
    LoadState self = (LoadState) stateObject;

    // Returns without calling anything unless at least one of the two events is in the context.
    if (!(context.hasEvent("EditorShowState.IS_READY") || context.hasEvent("LoadSettings.SOURCE"))) {
      return;
    }
    EditorShowState showState = (EditorShowState) context.getStateModel(EditorShowState.class);
    self.onEditorShown(showState);
  };

  static {
    synchronyCalls.put("EditorShowState.IS_READY", (CallHandler) (context, stateObject, state) -> {
      LoadState self = (LoadState) stateObject;

      EditorShowState showState = (EditorShowState) context.getStateModel(EditorShowState.class);
      self.onEditorShown(showState);
    });
    synchronyCalls.put("LoadSettings.SOURCE", (CallHandler) (context, stateObject, state) -> {
      LoadState self = (LoadState) stateObject;

      EditorShowState showState = (EditorShowState) context.getStateModel(EditorShowState.class);
      self.onEditorShown(showState);
    });
  }

  @Override
  public CallHandler getInitCall() {
    return initCall;
  }

  @Override
  public Map getMainThreadCalls() {
    return mainThreadCalls;
  }

  @Override
  public Map getSynchronyCalls() {
    return synchronyCalls;
  }

  @Override
  public Map getWorkerThreadCalls() {
    return workerThreadCalls;
  }
}
