/*
 * Maps editor events to two FrameLayer updates, redrawIfVisible and reloadFrameIfVisible, and
 * supplies an init call that applies them for whatever events a context already holds. All
 * handlers are registered for synchronous dispatch, and the main-thread and worker maps stay
 * empty. The per-event table and the init call cover the same seven events with the same actions.
 */
package app.layer;

import java.util.Map;
import java.util.TreeMap;

import editor.callbacks.CallRegistry;

public class FrameCropSyncCalls implements CallRegistry {

  private static final TreeMap synchronyCalls;
  private static final TreeMap mainThreadCalls;
  private static final TreeMap workerThreadCalls;
  private static CallHandler initCall;

  static {
    synchronyCalls = new TreeMap();

    synchronyCalls.put("EditorSaveState.EXPORT_DONE", (CallHandler) (ctx1, obj, extra) -> ((FrameLayer) obj)
        .reloadFrameIfVisible());
    synchronyCalls.put("FrameSettings.FRAME_CONFIG", (CallHandler) (ctx1, obj, extra) -> ((FrameLayer) obj)
        .reloadFrameIfVisible());
    synchronyCalls.put("FrameSettings.FRAME_OPACITY", (CallHandler) (ctx1, obj, extra) -> ((FrameLayer) obj)
        .redrawIfVisible());
    synchronyCalls.put("FrameSettings.FRAME_SCALE", (CallHandler) (ctx1, obj, extra) -> ((FrameLayer) obj)
        .reloadFrameIfVisible());
    synchronyCalls.put("TransformSettings.ASPECT", (CallHandler) (ctx1, obj, extra) -> ((FrameLayer) obj)
        .redrawIfVisible());
    // CROP_RECT is the one event that needs both updates, with the redraw done before the reload.
    synchronyCalls.put("TransformSettings.CROP_RECT", (CallHandler) (ctx1, obj, extra) -> {
      ((FrameLayer) obj).redrawIfVisible();
      ((FrameLayer) obj).reloadFrameIfVisible();
    });
    synchronyCalls.put("TransformSettings.CROP_RECT_TRANSLATE", (CallHandler) (ctx1, obj, extra) -> ((FrameLayer) obj)
        .redrawIfVisible());

    mainThreadCalls = new TreeMap();
    workerThreadCalls = new TreeMap();
    initCall = (ctx, obj, extra) -> {
      final FrameLayer layer = (FrameLayer) obj;

      // The events are merged into two conditions, so each update runs at most once per init call:
      // a context holding ASPECT, FRAME_OPACITY and FRAME_SCALE gives one redraw and then one
      // reload, and CROP_RECT alone meets both conditions.
      if (ctx.hasEvent("TransformSettings.ASPECT")
              || ctx.hasEvent("TransformSettings.CROP_RECT")
              || ctx.hasEvent("TransformSettings.CROP_RECT_TRANSLATE")
              || ctx.hasEvent("FrameSettings.FRAME_OPACITY")) {
        layer.redrawIfVisible();
      }
      if (ctx.hasEvent("FrameSettings.FRAME_SCALE")
              || ctx.hasEvent("FrameSettings.FRAME_CONFIG")
              || ctx.hasEvent("TransformSettings.CROP_RECT")
              || ctx.hasEvent("EditorSaveState.EXPORT_DONE")) {
        layer.reloadFrameIfVisible();
      }
    };
  }

  @Override
  public CallHandler getInitCall() {
    return this.initCall;
  }

  @Override
  public Map getMainThreadCalls() {
    return this.mainThreadCalls;
  }

  @Override
  public Map getSynchronyCalls() {
    return this.synchronyCalls;
  }

  @Override
  public Map getWorkerThreadCalls() {
    return this.workerThreadCalls;
  }
}
