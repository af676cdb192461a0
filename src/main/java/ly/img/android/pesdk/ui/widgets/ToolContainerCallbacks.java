/*
 * Connects a ToolContainer to menu events. The event name "UiStateMenu.TOOL_STACK_CHANGED" maps to
 * a main-thread handler that passes the context's UiStateMenu to onToolStackChanged. When the init
 * handler runs and the context already holds that event, it posts a ToolContainerRefreshTask to
 * the main thread, which makes the same call. The getters return the static tables, which all
 * instances share.
 */
package ly.img.android.pesdk.ui.widgets;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.utils.ThreadUtils;

import editor.callbacks.CallContext;
import editor.callbacks.CallRegistry;

public class ToolContainerCallbacks implements CallRegistry {
  /**
   * No synchronous handlers are added here, and no worker-thread ones either.
   */
  private static final TreeMap synchronyCalls = new TreeMap();
  private static final TreeMap mainThreadCalls = new TreeMap();

  static {
    mainThreadCalls.put("UiStateMenu.TOOL_STACK_CHANGED", new CallHandler(){
    @Override public void call(CallContext context,
        Object target, boolean redispatch) {
      ToolContainer me = (ToolContainer) target;
      // Calls flagged as redispatched are skipped, so only a fresh event reaches
      // onToolStackChanged through this handler.
      if (redispatch) return;
      me.onToolStackChanged(
        (UiStateMenu)context.get(UiStateMenu.class));
    }
    });
  }

  private static final TreeMap workerThreadCalls = new TreeMap();
  private static CallHandler initCall =
   new CallHandler(){
    @Override public void call(CallContext context,
        Object target, boolean redispatch) {
      ToolContainer self = (ToolContainer) target;
      // Only an event the context already holds leads to a posted refresh; otherwise the init
      // handler does nothing.
      if (context.hasCall("UiStateMenu.TOOL_STACK_CHANGED")) {
        ThreadUtils.runOnMainThread(new ToolContainerRefreshTask(self, context));
      }
    }
  };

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
