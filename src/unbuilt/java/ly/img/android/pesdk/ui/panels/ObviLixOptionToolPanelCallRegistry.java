/*
 * Routes editor state events to an ObviLixOptionToolPanel through three static tables and an init
 * call shared by every registry instance. Layer config and color changes both call A
 * synchronously, and touch end passes menuStateAction to callContext.invoke with 30. The
 * main-thread table covers double taps, history, layer-list and tool-stack changes. The init call
 * replays the events it checks for: synchronous work runs inline, while history, layer-list and
 * tool-stack work is posted as ObviLixOptionHistoryTask, ObviLixOptionLayerListTask and
 * ObviLixOptionToolStackTask.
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
 * Routes state events to a {@link ObviLixOptionToolPanel}.
 */
public class ObviLixOptionToolPanelCallRegistry implements CallRegistry {
  private static final TreeMap synchronyCalls;
  private static final TreeMap mainThreadCalls;
  private static CallRegistry.CallHandler initCall;
  private static final TreeMap workerThreadCalls;
  /**
   * This is private because only this class uses it. toolStackAction is package-visible because
   * ObviLixOptionToolStackTask reads it from a separate class.
   */
  private static final CallContext.Action menuStateAction;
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
    synchronyCalls.put("EditorShowState.LAYER_TOUCH_END", new CallRegistry.CallHandler<ObviLixOptionToolPanel>() {
      public void onCall(CallContext callContext, ObviLixOptionToolPanel panel, boolean flag) {
        callContext.invoke(30, panel, ObviLixOptionToolPanelCallRegistry.menuStateAction);
      }
    });
    // COLOR and CONFIG have the same handler effect, so a change to either leads to a synchronous
    // call to A.
    synchronyCalls.put("ObviLixLayerSettings.COLOR", new CallRegistry.CallHandler<ObviLixOptionToolPanel>() {
      public void onCall(CallContext callContext, ObviLixOptionToolPanel panel, boolean flag) {
        panel.A();
      }
    });
    synchronyCalls.put("ObviLixLayerSettings.CONFIG", new CallRegistry.CallHandler<ObviLixOptionToolPanel>() {
      public void onCall(CallContext callContext, ObviLixOptionToolPanel panel, boolean flag) {
        panel.A();
      }
    });
    mainThreadCalls = new TreeMap();
    mainThreadCalls.put("EditorShowState.LAYER_DOUBLE_TAPPED", new CallRegistry.CallHandler<ObviLixOptionToolPanel>() {
      public void onCall(CallContext callContext, ObviLixOptionToolPanel panel, boolean flag) {
        panel.p();
      }
    });
    // All three history keys pass the context's HistoryState to q, read at the moment the handler
    // runs.
    mainThreadCalls.put("HistoryState.HISTORY_CREATED", new CallRegistry.CallHandler<ObviLixOptionToolPanel>() {
      public void onCall(CallContext callContext, ObviLixOptionToolPanel panel, boolean flag) {
        panel.q(callContext.<HistoryState>get(HistoryState.class));
      }
    });
    mainThreadCalls.put("HistoryState.REDO", new CallRegistry.CallHandler<ObviLixOptionToolPanel>() {
      public void onCall(CallContext callContext, ObviLixOptionToolPanel panel, boolean flag) {
        panel.q(callContext.<HistoryState>get(HistoryState.class));
      }
    });
    mainThreadCalls.put("HistoryState.UNDO", new CallRegistry.CallHandler<ObviLixOptionToolPanel>() {
      public void onCall(CallContext callContext, ObviLixOptionToolPanel panel, boolean flag) {
        panel.q(callContext.<HistoryState>get(HistoryState.class));
      }
    });
    mainThreadCalls.put("LayerListSettings.LAYER_LIST", new CallRegistry.CallHandler<ObviLixOptionToolPanel>() {
      public void onCall(CallContext callContext, ObviLixOptionToolPanel panel, boolean flag) {
        panel.s();
      }
    });
    mainThreadCalls.put("LayerListSettings.SELECTED_LAYER", new CallRegistry.CallHandler<ObviLixOptionToolPanel>() {
      public void onCall(CallContext callContext, ObviLixOptionToolPanel panel, boolean flag) {
        panel.s();
      }
    });
    // Only a false flag leads to toolStackAction being invoked with 30; a true flag leaves the
    // event without effect here.
    mainThreadCalls.put("UiStateMenu.TOOL_STACK_CHANGED", new CallRegistry.CallHandler<ObviLixOptionToolPanel>() {
      public void onCall(CallContext callContext, ObviLixOptionToolPanel panel, boolean flag) {
        if(!flag) {
          callContext.invoke(30, panel, ObviLixOptionToolPanelCallRegistry.toolStackAction);
        }

      }
    });
    workerThreadCalls = new TreeMap();
    // Each key group causes at most one call or post. For example, a context holding both CONFIG
    // and COLOR calls A once, and one holding all three history keys posts a single
    // ObviLixOptionHistoryTask. The flag argument plays no part, and the double-tap key is not
    // checked.
    initCall = new CallRegistry.CallHandler<ObviLixOptionToolPanel>() {
      public void onCall(CallContext callContext, ObviLixOptionToolPanel panel, boolean flag) {
        if(callContext.contains("EditorShowState.LAYER_TOUCH_END")) {
          callContext.invoke(30, panel, ObviLixOptionToolPanelCallRegistry.menuStateAction);
        }

        if(callContext.contains("ObviLixLayerSettings.CONFIG") || callContext.contains("ObviLixLayerSettings.COLOR")) {
          panel.A();
        }

        if(callContext.contains("HistoryState.UNDO") || callContext.contains("HistoryState.REDO") || callContext.contains("HistoryState.HISTORY_CREATED")) {
          ThreadUtils.runOnMainThread(new ObviLixOptionHistoryTask(panel, callContext));
        }

        if(callContext.contains("LayerListSettings.LAYER_LIST") || callContext.contains("LayerListSettings.SELECTED_LAYER")) {
          ThreadUtils.runOnMainThread(new ObviLixOptionLayerListTask(panel));
        }

        // Posted regardless of flag. ObviLixOptionToolStackTask then invokes toolStackAction with
        // 30 once it runs on the main thread.
        if(callContext.contains("UiStateMenu.TOOL_STACK_CHANGED")) {
          ThreadUtils.runOnMainThread(new ObviLixOptionToolStackTask(callContext, panel));
        }

      }
    };
    // Passes the context's UiStateMenu to v. The touch-end synchrony handler and the init call
    // read this field only when they run, after the static block has assigned it.
    menuStateAction = new CallContext.Action<ObviLixOptionToolPanel>() {
      public void call(CallContext callContext, ObviLixOptionToolPanel panel) {
        panel.v(callContext.<UiStateMenu>get(UiStateMenu.class));
      }
    };
    // Passes the context's UiStateMenu to m, fetched with an explicit cast rather than the typed
    // get.
    toolStackAction = new CallContext.Action<ObviLixOptionToolPanel>() {
      public void call(CallContext callContext, ObviLixOptionToolPanel panel) {
        panel.m((UiStateMenu)callContext.get(UiStateMenu.class));
      }
    };
  }
}
