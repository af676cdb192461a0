/*
 * Keeps three static handler tables keyed by "Class.FIELD" strings, plus an init handler, for an
 * ObviLixLayerRenderer observer. A horizontal-flip change calls applyTransformSettings from the
 * synchronous table. A show-state transformation change calls onShowStateChanged from the
 * main-thread table. The init handler replays both: the show-state update is posted to the main
 * thread as a FlipUpdateTask, and the flip is applied directly. The worker table stays empty. All
 * tables are static, so every instance hands out the same live maps.
 */
package app.layer;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.utils.ThreadUtils;

import editor.callbacks.CallRegistry;

public class FlipCallRegistry implements CallRegistry {

  /**
   * Raw TreeMap from event key to CallHandler, so keys are held in sorted string order; the getter
   * returns this map itself, not a copy.
   */
  private static final TreeMap syncCalls;
  private static final TreeMap mainCalls;
  private static final TreeMap workerCalls;
  private static CallHandler initCall;

  static {
    syncCalls = new TreeMap();
    // The handler casts the observer without checking it, so registering this table for anything
    // other than an ObviLixLayerRenderer throws ClassCastException here.
    syncCalls.put("TransformSettings.HORIZONTAL_FLIP", (CallHandler) (settingsList, observer, immediately) -> {
      ObviLixLayerRenderer layer = (ObviLixLayerRenderer) observer;
      TransformSettings stateObject = (TransformSettings) settingsList.get(TransformSettings.class);
      layer.applyTransformSettings(stateObject);
    });
    mainCalls = new TreeMap();
    mainCalls.put("EditorShowState.TRANSFORMATION", (CallHandler) (settingsList, observer, immediately) -> {
      ObviLixLayerRenderer layer = (ObviLixLayerRenderer) observer;
      EditorShowState stateObject = (EditorShowState) settingsList.get(EditorShowState.class);
      layer.onShowStateChanged(stateObject);
    });
    workerCalls = new TreeMap();


    // Replays the current state for keys present in the context; the show-state path is posted to
    // the main thread while the flip runs on the calling thread, so the flip can be applied before
    // the show-state update.
    initCall = (settingsList, observer, immediately) -> {
      ObviLixLayerRenderer layer = (ObviLixLayerRenderer) observer;
      if(settingsList.contains("EditorShowState.TRANSFORMATION")) {
        ThreadUtils.f_2 rm = new FlipUpdateTask(layer, settingsList);
        ThreadUtils.runOnMainThread(rm);
      }
      if(settingsList.contains("TransformSettings.HORIZONTAL_FLIP")) {
        TransformSettings stateObject = (TransformSettings) settingsList.get(TransformSettings.class);
        layer.applyTransformSettings(stateObject);
      }
    };
  }

  @Override
  public CallHandler getInitCall() {
    return initCall;
  }

  @Override
  public Map getMainThreadCalls() {
    return mainCalls;
  }

  @Override
  public Map getSynchronyCalls() {
    return syncCalls;
  }

  @Override
  public Map getWorkerThreadCalls() {
    return workerCalls;
  }
}
