/*
 * Main-thread task that calls updateStageOverlap on its EditorView, posted by the EditorViewCalls
 * init call.
 */
package ly.img.android.pesdk.backend.views;

import ly.img.android.pesdk.utils.ThreadUtils;

class StageOverlapTask extends ThreadUtils.MainThreadTask {
  final EditorView editorView;

  StageOverlapTask(EditorView editorView) {
    this.editorView = editorView;
  }

  @Override
  public void run() {
    editorView.updateStageOverlap();
  }
}
