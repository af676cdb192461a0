/*
 * Maps editor event keys to handlers that update a BrushToolPanel. There are three static tables,
 * for synchronous, main-thread and worker-thread handlers, plus an init call, all built once in
 * the static block. Because they are static, every registry instance returns the same maps and
 * handlers. The init call checks which keys the context already holds and replays the matching
 * work. Main-thread updates are posted as small task objects, while the touch-end case goes
 * through runDelayed exactly as its synchrony handler does.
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
 * Routes state events to a {@link BrushToolPanel}.
 */
public class BrushToolPanelCallRegistry implements CallRegistry {
  private static final TreeMap synchronyCalls;
  private static final TreeMap mainThreadCalls;
  private static CallRegistry.CallHandler initCall;
  private static final TreeMap workerThreadCalls;
  /**
   * Shared by the touch-end synchrony handler and the init call, which both pass it to runDelayed
   * with 30. When it runs, it reads the context's UiStateMenu and passes it to onMenuStateChanged.
   */
  private static final CallContext.UpdateCallback menuStateAction;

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
    // Runs synchronously, but the menu update is not applied here; it is handed to runDelayed
    // together with the panel.
    synchronyCalls.put("EditorShowState.LAYER_TOUCH_END", new CallRegistry.CallHandler<BrushToolPanel>() {
      public void call(CallContext callContext, BrushToolPanel panel, boolean flag) {
        callContext.runDelayed(30, panel, BrushToolPanelCallRegistry.menuStateAction);
      }
    });
    mainThreadCalls = new TreeMap();
    // Unlike the text design panels, color changes are main-thread calls here, so the init call
    // posts applyColorToOptions rather than calling it inline.
    mainThreadCalls.put("BrushSettings.COLOR", new CallRegistry.CallHandler<BrushToolPanel>() {
      public void call(CallContext callContext, BrushToolPanel panel, boolean flag) {
        panel.applyColorToOptions();
      }
    });
    // All three history keys end in the same updateQuickOptionStates call with the context's HistoryState.
    mainThreadCalls.put("HistoryState.HISTORY_CREATED", new CallRegistry.CallHandler<BrushToolPanel>() {
      public void call(CallContext callContext, BrushToolPanel panel, boolean flag) {
        panel.updateQuickOptionStates(callContext.<HistoryState>get(HistoryState.class));
      }
    });
    mainThreadCalls.put("HistoryState.REDO", new CallRegistry.CallHandler<BrushToolPanel>() {
      public void call(CallContext callContext, BrushToolPanel panel, boolean flag) {
        panel.updateQuickOptionStates(callContext.<HistoryState>get(HistoryState.class));
      }
    });
    mainThreadCalls.put("HistoryState.UNDO", new CallRegistry.CallHandler<BrushToolPanel>() {
      public void call(CallContext callContext, BrushToolPanel panel, boolean flag) {
        panel.updateQuickOptionStates(callContext.<HistoryState>get(HistoryState.class));
      }
    });
    // Both layer-list keys lead to the same updateLayerOption call, so a change to either one
    // refreshes the layer option.
    mainThreadCalls.put("LayerListSettings.LAYER_LIST", new CallRegistry.CallHandler<BrushToolPanel>() {
      public void call(CallContext callContext, BrushToolPanel panel, boolean flag) {
        panel.updateLayerOption();
      }
    });
    mainThreadCalls.put("LayerListSettings.SELECTED_LAYER", new CallRegistry.CallHandler<BrushToolPanel>() {
      public void call(CallContext callContext, BrushToolPanel panel, boolean flag) {
        panel.updateLayerOption();
      }
    });
    // This panel has no worker-thread handlers, but the map is still created so the getter returns
    // an empty table rather than null.
    workerThreadCalls = new TreeMap();
    // Each group of related keys causes at most one post. For example, a context holding UNDO,
    // REDO and HISTORY_CREATED together still posts a single BrushUpdateQuickOptionStatesTask. The
    // flag argument is not consulted.
    initCall = new CallRegistry.CallHandler<BrushToolPanel>() {
      public void call(CallContext callContext, BrushToolPanel panel, boolean flag) {
        if(callContext.hasEvent("LayerListSettings.LAYER_LIST") || callContext.hasEvent("LayerListSettings.SELECTED_LAYER")) {
          ThreadUtils.runOnMainThread(new BrushUpdateLayerOptionTask(panel));
        }

        if(callContext.hasEvent("HistoryState.UNDO") || callContext.hasEvent("HistoryState.REDO") || callContext.hasEvent("HistoryState.HISTORY_CREATED")) {
          ThreadUtils.runOnMainThread(new BrushUpdateQuickOptionStatesTask(panel, callContext));
        }

        // Not posted through ThreadUtils; it follows the same runDelayed path as the synchrony
        // handler for this key.
        if(callContext.hasEvent("EditorShowState.LAYER_TOUCH_END")) {
          callContext.runDelayed(30, panel, BrushToolPanelCallRegistry.menuStateAction);
        }

        if(callContext.hasEvent("BrushSettings.COLOR")) {
          ThreadUtils.runOnMainThread(new BrushApplyColorTask(panel));
        }

      }
    };
    // Assigned after the handlers that use it. They read the field only when they run, after the
    // static block has finished, so this order does not affect them.
    menuStateAction = new CallContext.UpdateCallback<BrushToolPanel>() {
      public void update(CallContext callContext, BrushToolPanel panel) {
        panel.onMenuStateChanged(callContext.<UiStateMenu>get(UiStateMenu.class));
      }
    };
  }
}
