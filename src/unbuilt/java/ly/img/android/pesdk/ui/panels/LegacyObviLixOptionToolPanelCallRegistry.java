/*
 * Routes editor state events to a LegacyObviLixOptionToolPanel through three static tables and an
 * init call. Synchrony handlers either call setSelection for config changes or pass
 * menuStateAction to callContext.invoke with 30. Main-thread handlers cover double taps, history,
 * layer-list and tool-stack changes. The init call replays the events it checks for: synchronous
 * work runs inline, while history, layer-list and tool-stack work is posted to the main thread as
 * task objects. Both Action fields are assigned last, and the handlers read them only when they
 * run.
 */
package ly.img.android.pesdk.ui.panels;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.utils.ThreadUtils;

import editor.callbacks.CallContext;
import editor.callbacks.CallRegistry;

/**
 * Routes state events to a {@link LegacyObviLixOptionToolPanel}.
 */
public class LegacyObviLixOptionToolPanelCallRegistry implements CallRegistry {
  private static final TreeMap synchronyCalls;
  private static final TreeMap mainThreadCalls;
  private static CallRegistry.CallHandler initCall;
  private static final TreeMap workerThreadCalls;
  /**
   * Passes the context's UiStateMenu to x. It is reached from the touch-end synchrony handler and
   * from the init call.
   */
  private static final CallContext.Action menuStateAction;
  /**
   * This is package-visible because LegacyObviLixOptionToolStackTask reads it from a separate class. menuStateAction is used
   * only here and stays private.
   */
  static final CallContext.Action toolStackAction;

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
    synchronyCalls.put("EditorShowState.LAYER_TOUCH_END", new CallRegistry.CallHandler<LegacyObviLixOptionToolPanel>() {
      public void onCall(CallContext callContext, LegacyObviLixOptionToolPanel panel, boolean flag) {
        callContext.invoke(30, panel, LegacyObviLixOptionToolPanelCallRegistry.menuStateAction);
      }
    });
    // Runs setSelection at once, on the synchrony path, whenever the layer config changes.
    synchronyCalls.put("ObviLixLayerSettings.CONFIG", new CallRegistry.CallHandler<LegacyObviLixOptionToolPanel>() {
      public void onCall(CallContext callContext, LegacyObviLixOptionToolPanel panel, boolean flag) {
        panel.setSelection();
      }
    });
    mainThreadCalls = new TreeMap();
    mainThreadCalls.put("EditorShowState.LAYER_DOUBLE_TAPPED", new CallRegistry.CallHandler<LegacyObviLixOptionToolPanel>() {
      public void onCall(CallContext callContext, LegacyObviLixOptionToolPanel panel, boolean flag) {
        panel.s();
      }
    });
    mainThreadCalls.put("HistoryState.HISTORY_CREATED", new CallRegistry.CallHandler<LegacyObviLixOptionToolPanel>() {
      public void onCall(CallContext callContext, LegacyObviLixOptionToolPanel panel, boolean flag) {
        panel.u(callContext.<HistoryState>get(HistoryState.class));
      }
    });
    mainThreadCalls.put("HistoryState.REDO", new CallRegistry.CallHandler<LegacyObviLixOptionToolPanel>() {
      public void onCall(CallContext callContext, LegacyObviLixOptionToolPanel panel, boolean flag) {
        panel.u(callContext.<HistoryState>get(HistoryState.class));
      }
    });
    mainThreadCalls.put("HistoryState.UNDO", new CallRegistry.CallHandler<LegacyObviLixOptionToolPanel>() {
      public void onCall(CallContext callContext, LegacyObviLixOptionToolPanel panel, boolean flag) {
        panel.u(callContext.<HistoryState>get(HistoryState.class));
      }
    });
    // Both layer-list keys lead to v, so the init call below groups them into one posted task.
    mainThreadCalls.put("LayerListSettings.LAYER_LIST", new CallRegistry.CallHandler<LegacyObviLixOptionToolPanel>() {
      public void onCall(CallContext callContext, LegacyObviLixOptionToolPanel panel, boolean flag) {
        panel.v();
      }
    });
    mainThreadCalls.put("LayerListSettings.SELECTED_LAYER", new CallRegistry.CallHandler<LegacyObviLixOptionToolPanel>() {
      public void onCall(CallContext callContext, LegacyObviLixOptionToolPanel panel, boolean flag) {
        panel.v();
      }
    });
    // Acts only when flag is false; with flag true this handler does nothing. When it acts, it
    // passes toolStackAction, the panel and 30 to callContext.invoke.
    mainThreadCalls.put("UiStateMenu.TOOL_STACK_CHANGED", new CallRegistry.CallHandler<LegacyObviLixOptionToolPanel>() {
      public void onCall(CallContext callContext, LegacyObviLixOptionToolPanel panel, boolean flag) {
        if(!flag) {
          callContext.invoke(30, panel, LegacyObviLixOptionToolPanelCallRegistry.toolStackAction);
        }

      }
    });
    workerThreadCalls = new TreeMap();
    // Each key group causes at most one call or post. For example, a context holding both UNDO and
    // REDO posts a single LegacyObviLixOptionHistoryTask. The flag argument is not consulted.
    // EditorShowState.LAYER_DOUBLE_TAPPED has no branch here, so s is reached only through the
    // main-thread table.
    initCall = new CallRegistry.CallHandler<LegacyObviLixOptionToolPanel>() {
      public void onCall(CallContext callContext, LegacyObviLixOptionToolPanel panel, boolean flag) {
        if(callContext.contains("EditorShowState.LAYER_TOUCH_END")) {
          callContext.invoke(30, panel, LegacyObviLixOptionToolPanelCallRegistry.menuStateAction);
        }

        // Called inline rather than posted, the same way the synchrony handler for this key runs
        // it.
        if(callContext.contains("ObviLixLayerSettings.CONFIG")) {
          panel.setSelection();
        }

        if(callContext.contains("HistoryState.UNDO") || callContext.contains("HistoryState.REDO") || callContext.contains("HistoryState.HISTORY_CREATED")) {
          ThreadUtils.runOnMainThread(new LegacyObviLixOptionHistoryTask(panel, callContext));
        }

        if(callContext.contains("LayerListSettings.LAYER_LIST") || callContext.contains("LayerListSettings.SELECTED_LAYER")) {
          ThreadUtils.runOnMainThread(new LegacyObviLixOptionLayerListTask(panel));
        }

        // Unlike the main-thread handler, this branch does not look at flag. It always posts
        // LegacyObviLixOptionToolStackTask, which later invokes toolStackAction with 30.
        if(callContext.contains("UiStateMenu.TOOL_STACK_CHANGED")) {
          ThreadUtils.runOnMainThread(new LegacyObviLixOptionToolStackTask(callContext, panel));
        }

      }
    };
    // Assigned after initCall. The handlers read this field only when they run, once the static
    // block has completed.
    menuStateAction = new CallContext.Action<LegacyObviLixOptionToolPanel>() {
      public void call(CallContext callContext, LegacyObviLixOptionToolPanel panel) {
        panel.x(callContext.<UiStateMenu>get(UiStateMenu.class));
      }
    };
    // Passes the context's UiStateMenu to n, fetched with a cast instead of the typed get used
    // above. It is reached from the tool-stack handler and through
    // LegacyObviLixOptionToolStackTask.
    toolStackAction = new CallContext.Action<LegacyObviLixOptionToolPanel>() {
      public void call(CallContext callContext, LegacyObviLixOptionToolPanel panel) {
        panel.n((UiStateMenu)callContext.get(UiStateMenu.class));
      }
    };
  }
}
