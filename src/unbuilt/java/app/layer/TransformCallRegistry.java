/*
 * Handler tables for a StickerRenderer observer. Only one key, the show-state transformation, is
 * handled: the main-thread table calls onShowStateChanged with the context's EditorShowState. The
 * synchronous and worker tables stay empty. The init handler replays that key by posting a
 * TransformUpdateTask to the main thread when the context contains it. The tables are static and
 * shared by every instance.
 */
package app.layer;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.utils.ThreadUtils;

import editor.callbacks.CallRegistry;

public class TransformCallRegistry implements CallRegistry {

  private static final TreeMap syncCalls;
  private static final TreeMap mainCalls;
  private static final TreeMap workerCalls;
  private static CallHandler initCall;
  
  static {
    syncCalls = new TreeMap();
    mainCalls = new TreeMap();
    mainCalls.put("EditorShowState.TRANSFORMATION", (CallHandler) (settingsList, observer, immediately) -> {
      StickerRenderer layer = (StickerRenderer) observer;
      EditorShowState stateObject = (EditorShowState) settingsList.get(EditorShowState.class);
      layer.onShowStateChanged(stateObject);
    });
    
    workerCalls = new TreeMap();


    // Nothing runs synchronously here; when the key is absent the init handler does nothing at
    // all.
    initCall = (settingsList, observer, immediately) -> {
      StickerRenderer layer = (StickerRenderer) observer;
      if (settingsList.contains("EditorShowState.TRANSFORMATION")) {
        ThreadUtils.f_2 rm = new TransformUpdateTask(layer, settingsList);
        ThreadUtils.runOnMainThread(rm);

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
