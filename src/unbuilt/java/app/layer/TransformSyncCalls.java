/*
 * Keeps a TextRenderer in step with transform events: a horizontal flip reapplies the current
 * TransformSettings synchronously, and a show-state transformation change is dispatched on the
 * main thread. The init call does the same for events already in the context, posting the
 * show-state update as a task that carries the context along.
 */
package app.layer;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.utils.ThreadUtils;

import editor.callbacks.CallRegistry;

public class TransformSyncCalls implements CallRegistry {

  private static final TreeMap synchronyCalls;
  private static final TreeMap mainThreadCalls;
  private static final TreeMap workerThreadCalls;
  private static CallHandler initCall;

  static {
    synchronyCalls = new TreeMap();
    synchronyCalls.put("TransformSettings.HORIZONTAL_FLIP", (CallHandler) (ctx, obj, extra) -> ((TextRenderer) obj)
        .applyTransformSettings((TransformSettings) ctx.getState(TransformSettings.class)));

    mainThreadCalls = new TreeMap();
    mainThreadCalls.put("EditorShowState.TRANSFORMATION", (CallHandler) (ctx, obj, extra) -> ((TextRenderer) obj)
        .onShowStateChanged((EditorShowState) ctx.getState(EditorShowState.class)));

    workerThreadCalls = new TreeMap();
    initCall = (ctx, obj, extra) -> {
      final TextRenderer textRenderer = (TextRenderer) obj;
      // The task reads EditorShowState from the context when it runs on the main thread, not at
      // this point.
      if (ctx.hasEvent("EditorShowState.TRANSFORMATION")) {
        ThreadUtils.runOnMainThread(new TransformTask(textRenderer, ctx));
      }

      // Runs directly in the calling thread, unlike the show-state update above, which is posted
      // as a task.
      if (ctx.hasEvent("TransformSettings.HORIZONTAL_FLIP")) {
        textRenderer.applyTransformSettings((TransformSettings) ctx.getState(TransformSettings.class));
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
