/*
 * Maps event names to handlers that update a StickerOptionToolPanel. The handlers sit in three
 * tables (synchronous, main-thread and worker-thread), and there is one init handler. All of these
 * are static and filled once in the static block, so every instance hands out the same objects,
 * and the worker table stays empty. Most main-thread handlers call panel methods directly. The
 * layer-touch and tool-stack events instead defer a shared UpdateCallback through
 * context.runDelayed. The init handler asks the context which events it holds through hasEvent and
 * posts one small task per matching group, repeating the same panel updates the tables would make.
 */
package ly.img.android.pesdk.ui.panels;

import java.util.Map;
import java.util.TreeMap;

import editor.callbacks.CallContext;
import editor.callbacks.CallRegistry;

import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Dispatches specific events and states to a {@link StickerOptionToolPanel}
 */
public class StickerOptionToolPanelCallRegistry implements CallRegistry {

  /**
   * Package-visible so ToolStackRunnable can schedule the same callback. The UiStateMenu is read
   * from the context when the callback runs, not when the event arrives.
   */
  static final CallContext.UpdateCallback<StickerOptionToolPanel> toolStackCall =
      (context, receiver) -> receiver.updateQuickOptionVisibility(context.get(UiStateMenu.class));

  /**
   * Shared by the layer-touch-end and layer-reselected paths. Both feed the current menu state to
   * onSaveMenuStateChanged.
   */
  private static final CallContext.UpdateCallback<StickerOptionToolPanel> layerTouchCall =
      (context, receiver) -> receiver.onSaveMenuStateChanged(context.get(UiStateMenu.class));

  /**
   * Raw maps keyed by event name strings. TreeMap keeps the keys sorted, and a second put with the
   * same key would replace the earlier handler.
   */
  private static final Map synchronyCalls = new TreeMap<>();
  private static final Map mainThreadCalls = new TreeMap<>();
  /**
   * Nothing is ever put here, so getWorkerThreadCalls always returns an empty map.
   */
  private static final Map workerThreadCalls = new TreeMap<>();
  /**
   * Assigned at the end of the static block below.
   */
  private static CallRegistry.CallHandler initCall;

  static {
    // Both synchronous entries only schedule layerTouchCall after a delay of 30 instead of
    // touching the panel at once, so the menu state is read after that delay.
    synchronyCalls.put(
        "EditorShowState.LAYER_TOUCH_END",
        (CallRegistry.CallHandler<StickerOptionToolPanel>) (context, receiver, data) -> {
          context.runDelayed(
              30,
              receiver,
              layerTouchCall
          );
        });

    synchronyCalls.put(
        "LayerListSettings.RESELECTED_LAYER",
        (CallRegistry.CallHandler<StickerOptionToolPanel>) (context, receiver, data) -> {
          context.runDelayed(
              30,
              receiver,
              layerTouchCall
          );
        });


    // History creation only refreshes the quick options. Undo and redo below refresh first and
    // then animate the seek bar.
    mainThreadCalls.put(
        "HistoryState.HISTORY_CREATED",
        (CallRegistry.CallHandler<StickerOptionToolPanel>) (context, receiver, data) -> {
          receiver.updateQuickOptions(context.get(HistoryState.class));
        });

    mainThreadCalls.put(
        "HistoryState.REDO",
        (CallRegistry.CallHandler<StickerOptionToolPanel>) (context, receiver, data) -> {
          receiver.updateQuickOptions(context.get(HistoryState.class));
          receiver.animateSeekBar();
        });

    mainThreadCalls.put(
        "HistoryState.UNDO",
        (CallRegistry.CallHandler<StickerOptionToolPanel>) (context, receiver, data) -> {
          receiver.updateQuickOptions(context.get(HistoryState.class));
          receiver.animateSeekBar();
        });

    // The supported and unsupported events run the same toggle. No information about which event
    // fired reaches the panel.
    mainThreadCalls.put(
        "ImageStickerLayerSettings.BG_REMOVAL_SUPPORTED",
        (CallRegistry.CallHandler<StickerOptionToolPanel>) (context, receiver, data) -> {
          receiver.toggleTemporaryOptions();
        });

    mainThreadCalls.put(
        "ImageStickerLayerSettings.BG_REMOVAL_UNSUPPORTED",
        (CallRegistry.CallHandler<StickerOptionToolPanel>) (context, receiver, data) -> {
          receiver.toggleTemporaryOptions();
        });

    mainThreadCalls.put(
        "ImageStickerLayerSettings.CONFIG",
        (CallRegistry.CallHandler<StickerOptionToolPanel>) (context, receiver, data) -> {
          receiver.refreshOptions();
        });

    mainThreadCalls.put(
        "ImageStickerLayerSettings.REMOVE_BACKGROUND",
        (CallRegistry.CallHandler<StickerOptionToolPanel>) (context, receiver, data) -> {
          receiver.updateOptionState();
        });

    // The colorize and solid-color changes share one update call.
    mainThreadCalls.put(
        "ImageStickerLayerSettings.SpriteLayer.COLORIZE_COLOR",
        (CallRegistry.CallHandler<StickerOptionToolPanel>) (context, receiver, data) -> {
          receiver.updateOptionValues();
        });

    mainThreadCalls.put(
        "ImageStickerLayerSettings.SpriteLayer.SOLID_COLOR",
        (CallRegistry.CallHandler<StickerOptionToolPanel>) (context, receiver, data) -> {
          receiver.updateOptionValues();
        });

    mainThreadCalls.put(
        "LayerListSettings.LAYER_LIST",
        (CallRegistry.CallHandler<StickerOptionToolPanel>) (context, receiver, data) -> {
          receiver.updateQuickOptionStates();
        });

    mainThreadCalls.put(
        "LayerListSettings.SELECTED_LAYER",
        (CallRegistry.CallHandler<StickerOptionToolPanel>) (context, receiver, data) -> {
          receiver.updateQuickOptionStates();
        });

    // Unlike the other main-thread entries, a tool stack change defers toolStackCall by 30 instead
    // of calling the panel directly.
    mainThreadCalls.put(
        "UiStateMenu.TOOL_STACK_CHANGED",
        (CallRegistry.CallHandler<StickerOptionToolPanel>) (context, receiver, data) -> {
          context.runDelayed(
              30,
              receiver,
              toolStackCall
          );
        });

    // Each check is independent, so one pass can queue several tasks. For example, a context
    // holding both UNDO and CONFIG posts HistoryStateRunnable, RedoUndoRunnable and
    // ConfigRunnable.
    initCall = (CallRegistry.CallHandler<StickerOptionToolPanel>) (context, receiver, data) -> {
      if(context.hasEvent("ImageStickerLayerSettings.BG_REMOVAL_SUPPORTED") ||
          context.hasEvent("ImageStickerLayerSettings.BG_REMOVAL_UNSUPPORTED")){
        ThreadUtils.runOnMainThread(new BackgroundRemovalSupportRunnable(receiver));
      }

      if(context.hasEvent("ImageStickerLayerSettings.REMOVE_BACKGROUND")){
        ThreadUtils.runOnMainThread(new RemoveBackgroundRunnable(receiver));
      }

      // This is posted before the RedoUndoRunnable below. The quick-option refresh is therefore
      // queued ahead of the seek bar animation, the same order the UNDO and REDO handlers use.
      if(context.hasEvent("HistoryState.UNDO") || context.hasEvent("HistoryState.REDO")
          || context.hasEvent("HistoryState.HISTORY_CREATED")){
        ThreadUtils.runOnMainThread(new HistoryStateRunnable(receiver, context));
      }

      if(context.hasEvent("LayerListSettings.LAYER_LIST") ||
          context.hasEvent("LayerListSettings.SELECTED_LAYER")){
        ThreadUtils.runOnMainThread(new LayerListRunnable(receiver));
      }

      // ToolStackRunnable itself calls runDelayed. On this path the callback first waits for its
      // main-thread turn and then for the delay of 30.
      if(context.hasEvent("UiStateMenu.TOOL_STACK_CHANGED")){
        ThreadUtils.runOnMainThread(new ToolStackRunnable(context, receiver));
      }

      if(context.hasEvent("HistoryState.REDO") || context.hasEvent("HistoryState.UNDO")){
        ThreadUtils.runOnMainThread(new RedoUndoRunnable(receiver));
      }

      if(context.hasEvent("ImageStickerLayerSettings.CONFIG")){
        ThreadUtils.runOnMainThread(new ConfigRunnable(receiver));
      }

      if(context.hasEvent("ImageStickerLayerSettings.SpriteLayer.COLORIZE_COLOR")
          || context.hasEvent("ImageStickerLayerSettings.SpriteLayer.SOLID_COLOR")){
        ThreadUtils.runOnMainThread(new ColorizeRunnable(receiver));
      }


      // Unlike the other groups, this case schedules layerTouchCall on the context directly
      // without posting a main-thread task, just as the synchronous handlers do.
      if (context.hasEvent("EditorShowState.LAYER_TOUCH_END") ||
          context.hasEvent("LayerListSettings.RESELECTED_LAYER")) {
        context.runDelayed(
            30,
            receiver,
            layerTouchCall
        );
      }
    };
  }

  /**
   * The getters return the static fields themselves, so a change to a returned map is seen by
   * every instance.
   */
  @Override
  public CallRegistry.CallHandler getInitCall() {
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
