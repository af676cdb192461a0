/*
 * Maps overlay and export events to OverlayLayer updates: intensity and blend-mode changes call
 * refresh, while a state revert, a backdrop change or a finished export calls invalidateBitmap.
 * All are registered for synchronous dispatch, and the init call applies the same mapping for the
 * events a context already carries.
 */
package app.layer;

import java.util.Map;
import java.util.TreeMap;

import editor.callbacks.CallRegistry;

public class OverlaySyncCalls implements CallRegistry {

  private static final TreeMap synchronyCalls;
  private static final TreeMap mainThreadCalls;
  private static final TreeMap workerThreadCalls;
  private static CallHandler initCall;

  static {
    synchronyCalls = new TreeMap();

    synchronyCalls.put("EditorSaveState.EXPORT_DONE", (CallHandler) (ctx, obj, extra) -> ((OverlayLayer) obj).invalidateBitmap());
    synchronyCalls.put("OverlaySettings.BACKDROP", (CallHandler) (ctx, obj, extra) -> ((OverlayLayer) obj).invalidateBitmap());
    synchronyCalls.put("OverlaySettings.BLEND_MODE", (CallHandler) (ctx, obj, extra) -> ((OverlayLayer) obj).refresh());
    synchronyCalls.put("OverlaySettings.INTENSITY", (CallHandler) (ctx, obj, extra) -> ((OverlayLayer) obj).refresh());
    synchronyCalls.put("OverlaySettings.STATE_REVERTED", (CallHandler) (ctx, obj, extra) -> ((OverlayLayer) obj).invalidateBitmap());

    mainThreadCalls = new TreeMap();
    workerThreadCalls = new TreeMap();
    initCall = (ctx, obj, extra) -> {
      final OverlayLayer layer = (OverlayLayer) obj;

      // Both refresh triggers share one check, so refresh runs once even when both events are
      // present.
      if (ctx.hasEvent("OverlaySettings.INTENSITY")
              || ctx.hasEvent("OverlaySettings.BLEND_MODE")) {
        layer.refresh();
      }

      // Likewise invalidateBitmap runs once for any mix of these three events, after any refresh
      // above; with INTENSITY and BACKDROP present the order is refresh, then invalidateBitmap.
      if (ctx.hasEvent("OverlaySettings.STATE_REVERTED")
              || ctx.hasEvent("OverlaySettings.BACKDROP")
              || ctx.hasEvent("EditorSaveState.EXPORT_DONE")) {
        layer.invalidateBitmap();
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
