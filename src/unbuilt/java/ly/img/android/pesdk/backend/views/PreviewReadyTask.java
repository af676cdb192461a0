/*
 * Main-thread task that calls onPreviewReady on its EditorView; the init call posts it.
 */
package ly.img.android.pesdk.backend.views;

import ly.img.android.pesdk.utils.ThreadUtils;

class PreviewReadyTask extends ThreadUtils.MainThreadTask {
  final EditorView editorView;

  PreviewReadyTask(EditorView editorView) {
    this.editorView = editorView;
  }

  @Override
  public void run() {
    editorView.onPreviewReady();
  }
}
