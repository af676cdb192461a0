/*
 * Holds static handler tables for a FocusLayer observer, keyed by "Class.FIELD" strings. A
 * show-state transformation is handled synchronously by calling layer.m. Mode, intensity, gradient
 * radius and position changes go to the main-thread table: radius and position both call
 * updateGradient, mode calls updateMode and intensity calls updateIntensity. The init handler
 * replays these from one context. It calls m directly, then posts a separate task for each focus
 * group that is present. The worker table is empty.
 */
package app.layer;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.utils.ThreadUtils;

import editor.callbacks.CallRegistry;

public class FocusCallRegistry implements CallRegistry {

  private static final TreeMap syncCalls;
  private static final TreeMap mainCalls;
  private static final TreeMap workerCalls;

  private static CallHandler initCall;

  static {
    syncCalls = new TreeMap();
    syncCalls.put("EditorShowState.TRANSFORMATION", (CallHandler) (settingsList, observer, immediately) -> {
      FocusLayer layer = (FocusLayer) observer;
      EditorShowState stateObject = (EditorShowState) settingsList.get(EditorShowState.class);
      layer.m(stateObject);
    });
    mainCalls = new TreeMap();
    // This table's handlers ignore the context and only tell the layer to recompute from its own
    // state.
    mainCalls.put("FocusSettings.GRADIENT_RADIUS", (CallHandler) (immutableStateList, observer, immediately) -> {
      FocusLayer layer = (FocusLayer) observer;
      layer.updateGradient();
    });
    mainCalls.put("FocusSettings.INTENSITY", (CallHandler) (immutableStateList, observer, immediately) -> {
      FocusLayer layer = (FocusLayer) observer;
      layer.updateIntensity();
    });
    mainCalls.put("FocusSettings.MODE", (CallHandler) (immutableStateList, observer, immediately) -> {
      FocusLayer layer = (FocusLayer) observer;
      layer.updateMode();
    });
    // Position shares updateGradient with GRADIENT_RADIUS, so both keys trigger the same redraw
    // path.
    mainCalls.put("FocusSettings.POSITION", (CallHandler) (immutableStateList, observer, immediately) -> {
      FocusLayer layer = (FocusLayer) observer;
      layer.updateGradient();
    });
    workerCalls = new TreeMap();


    initCall = (settingsList, observer, immediately) -> {
      FocusLayer layer = (FocusLayer) observer;
      if(settingsList.contains("EditorShowState.TRANSFORMATION")) {
        layer.m((EditorShowState) settingsList.get(EditorShowState.class));
      }
      if(settingsList.contains("FocusSettings.MODE")) {
        ThreadUtils.runOnMainThread(new FocusModeTask(layer));
      }
      // Radius and position are merged into one check so updateGradient is posted once even when
      // both keys are present, e.g. a context holding both yields a single FocusRadiusTask.
      if(settingsList.contains("FocusSettings.GRADIENT_RADIUS") || settingsList.contains("FocusSettings.POSITION")) {
        ThreadUtils.runOnMainThread(new FocusRadiusTask(layer));
      }
      if(settingsList.contains("FocusSettings.INTENSITY")) {
        ThreadUtils.runOnMainThread(new FocusIntensityTask(layer));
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
