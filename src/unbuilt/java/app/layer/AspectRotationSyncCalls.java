/*
 * Registers callbacks that keep a TransformOverlayLayer in step with editor events, keyed by event
 * name. Show-state changes run in the calling thread, while aspect and rotation changes are routed
 * to the main thread. The per-event maps and the init call follow the same split, and the init
 * call replays whichever of the three events the context reports. All four members are static and
 * shared by every instance; the worker map stays empty.
 */
package app.layer;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.utils.ThreadUtils;

import editor.callbacks.CallRegistry;

public class AspectRotationSyncCalls implements CallRegistry {

  private static final TreeMap synchronyCalls;
  private static final TreeMap mainThreadCalls;
  private static final TreeMap workerThreadCalls;
  private static CallHandler initCall;

  static {
    synchronyCalls = new TreeMap();
    synchronyCalls.put("EditorShowState.TRANSFORMATION", (CallHandler) (ctx, obj, extra) -> ((TransformOverlayLayer) obj)
        .onShowStateChanged((EditorShowState) ctx.getState(EditorShowState.class)));

    mainThreadCalls = new TreeMap();
    mainThreadCalls.put("TransformSettings.ASPECT", (CallHandler) (ctx, obj, extra) -> ((TransformOverlayLayer) obj)
        .onUpdateFrame());
    mainThreadCalls.put("TransformSettings.ROTATION", (CallHandler) (ctx, obj, extra) -> ((TransformOverlayLayer) obj)
        .onRefresh());

    workerThreadCalls = new TreeMap();
    // Checks each event on its own, so a context with several events triggers each matching
    // update; the aspect and rotation work is posted as tasks rather than run here.
    initCall = (ctx, obj, extra) -> {
      final TransformOverlayLayer transformOverlayLayer = (TransformOverlayLayer) obj;
      if (ctx.hasEvent("EditorShowState.TRANSFORMATION")) {
        transformOverlayLayer.onShowStateChanged((EditorShowState) ctx.getState(EditorShowState.class));
      }


      if (ctx.hasEvent("TransformSettings.ASPECT")) {
        ThreadUtils.runOnMainThread(new AspectTask(transformOverlayLayer));
      }
      if (ctx.hasEvent("TransformSettings.ROTATION")) {
        ThreadUtils.runOnMainThread(new RotationTask(transformOverlayLayer));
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
