/*
 * Supplies event callbacks for ObviLixLayoutToolPanel, all built once in the static initializer
 * and shared by every instance. Only the synchrony map has an entry: the
 * "ObviLixLayerSettings.CONFIG" event calls setSelection on the panel, while the main-thread and
 * worker-thread maps stay empty. The init call does the same once, only if the show state already
 * holds that event. The getters return the static maps themselves, so a change made through one is
 * seen by all.
 */
package ly.img.android.pesdk.ui.panels;

import java.util.Map;
import java.util.TreeMap;

import androidx.annotation.NonNull;

import editor.callbacks.CallRegistry;

public class ObviLixLayoutCalls implements CallRegistry {
  private final static TreeMap synchronyCalls;
  private final static TreeMap mainThreadCalls;
  private final static TreeMap workerThreadCalls;
  private static CallRegistry.CallHandler initCall;

  static {
    synchronyCalls = new TreeMap();

    // The settingsList argument must be a ObviLixLayoutToolPanel.
    synchronyCalls.put(
        "ObviLixLayerSettings.CONFIG",
        (CallRegistry.CallHandler) (editorShowState, settingsList, lastCall) -> ((ObviLixLayoutToolPanel) settingsList).setSelection()
    );

    mainThreadCalls = new TreeMap();
    workerThreadCalls = new TreeMap();
    initCall = (editorShowState, settingsList, lastCall) -> {
      ObviLixLayoutToolPanel panel = (ObviLixLayoutToolPanel) settingsList;
      if (editorShowState.hasEvent("ObviLixLayerSettings.CONFIG")) {
        panel.setSelection();
      }
    };
  }

  @NonNull
  @Override
  public CallRegistry.CallHandler getInitCall() {
    return initCall;
  }

  @NonNull
  @Override
  public Map getMainThreadCalls() {
    return mainThreadCalls;
  }

  @NonNull
  @Override
  public Map getSynchronyCalls() {
    return synchronyCalls;
  }

  @NonNull
  @Override
  public Map getWorkerThreadCalls() {
    return workerThreadCalls;
  }
}
