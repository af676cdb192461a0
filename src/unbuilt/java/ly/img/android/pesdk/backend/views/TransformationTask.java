/*
 * Main-thread task that applies EditorShowState to an EditorView. It reads the state from the held
 * CallContext when run executes, not when the task is created.
 */
package ly.img.android.pesdk.backend.views;

import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.utils.ThreadUtils;

import editor.callbacks.CallContext;

class TransformationTask extends ThreadUtils.MainThreadTask {
  final EditorView editorView;
  final CallContext callContext;

  TransformationTask(EditorView editorView, CallContext callContext) {
    this.editorView = editorView;
    this.callContext = callContext;
  }

  @Override
  public void run() {
    editorView.updateTransformation(callContext.getState(EditorShowState.class));
  }
}
