/*
 * Registers how LayerListSettings reacts to state events: EditorShowState.IMAGE_RECT maps to a
 * main-thread handler that fetches EditorShowState and calls updateLayers. The init call does the
 * same work when the call context already holds that event, posting an ImageRectTask to the main
 * thread. The synchronous and worker-thread maps stay empty.
 */
package ly.img.android.pesdk.backend.model.state;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.utils.ThreadUtils;

import editor.callbacks.CallRegistry;

public class LayerListSettingsCalls implements CallRegistry {
  private static final TreeMap synchronyCalls = new TreeMap();
  private static final TreeMap mainThreadCalls = new TreeMap();
  private static final TreeMap workerThreadCalls = new TreeMap();
  private static CallHandler initCall = (context, stateObject, state) -> {
    LayerListSettings self = (LayerListSettings) stateObject;

    if (context.hasEvent("EditorShowState.IMAGE_RECT")) {
      ThreadUtils.runOnMainThread(new ImageRectTask(self, context));
    }
  };

  static {
    // Keyed by event name; this handler runs on the main thread, the same thread ImageRectTask is
    // posted to.
    mainThreadCalls.put("EditorShowState.IMAGE_RECT", (CallHandler) (context, stateObject, state) -> {
      LayerListSettings self = (LayerListSettings) stateObject;

      EditorShowState s = (EditorShowState) context.getStateModel(EditorShowState.class);
      self.updateLayers(s);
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
