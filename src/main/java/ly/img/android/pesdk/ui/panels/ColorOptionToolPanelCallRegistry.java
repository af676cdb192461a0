/*
 * Wires the pipette color event to a ColorOptionToolPanel. The main-thread table calls
 * setPipetteColor directly. The init call posts a ColorOptionSetPipetteColorTask when the context
 * already holds that event. The synchrony and worker-thread tables stay empty.
 */
package ly.img.android.pesdk.ui.panels;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.utils.ThreadUtils;

import editor.callbacks.CallContext;
import editor.callbacks.CallRegistry;

/**
 * Routes color pipette events to a {@link ColorOptionToolPanel}.
 */
public class ColorOptionToolPanelCallRegistry implements CallRegistry {
  private static final TreeMap synchronyCalls;
  private static final TreeMap mainThreadCalls;
  private static CallRegistry.CallHandler initCall;
  private static final TreeMap workerThreadCalls;

  @Override
  public CallRegistry.CallHandler getInitCall() {
    return initCall;
  }

  @Override
  public Map getMainThreadCalls() {
    return mainThreadCalls;
  }

  @Override
  public Map getWorkerThreadCalls() {
    return workerThreadCalls;
  }

  @Override
  public Map getSynchronyCalls() {
    return synchronyCalls;
  }

  static {
    synchronyCalls = new TreeMap();
    mainThreadCalls = new TreeMap();
    mainThreadCalls.put("ColorPipetteState.COLOR", new CallRegistry.CallHandler<ColorOptionToolPanel>() {
      public void call(CallContext callContext, ColorOptionToolPanel panel, boolean flag) {
        panel.setPipetteColor();
      }
    });
    workerThreadCalls = new TreeMap();
    // Posts the work with ThreadUtils.runOnMainThread rather than calling setPipetteColor inline.
    // This keeps the call on the main thread, matching the handler registered above. The flag
    // argument is ignored.
    initCall = new CallRegistry.CallHandler<ColorOptionToolPanel>() {
      public void call(CallContext callContext, ColorOptionToolPanel panel, boolean flag) {
        if(callContext.hasEvent("ColorPipetteState.COLOR")) {
          ThreadUtils.runOnMainThread(new ColorOptionSetPipetteColorTask(panel));
        }

      }
    };
  }
}
