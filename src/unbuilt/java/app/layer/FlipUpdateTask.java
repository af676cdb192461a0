/*
 * Runnable that forwards the context's EditorShowState to an ObviLixLayerRenderer's
 * onShowStateChanged; FlipCallRegistry's init handler posts it to the main thread.
 */
package app.layer;

import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.utils.ThreadUtils;

import editor.callbacks.CallContext;

class FlipUpdateTask extends ThreadUtils.f_2 {
  final ObviLixLayerRenderer layer;
  final CallContext settingsList;

  FlipUpdateTask(ObviLixLayerRenderer layer, CallContext settingsList) {
    super();
    this.layer = layer;
    this.settingsList = settingsList;
  }

  @Override
  public void run() {
    // The state is looked up only when run executes, not when the task is built.
    EditorShowState stateObject = (EditorShowState) this.settingsList.get(EditorShowState.class);
    this.layer.onShowStateChanged(stateObject);
  }
}
