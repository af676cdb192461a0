/*
 * Main-thread runnable that fetches EditorShowState from its call context and passes it to
 * LayerListSettings.updateLayers; LayerListSettingsCalls posts it during init.
 */
package ly.img.android.pesdk.backend.model.state;

import ly.img.android.pesdk.utils.ThreadUtils;

import editor.callbacks.CallContext;

class ImageRectTask extends ThreadUtils.MainThreadRunnable {
  final LayerListSettings self;
  final CallContext context;

  ImageRectTask(LayerListSettings self, CallContext context) {
    this.self = self;
    this.context = context;
  }

  @Override
  public void run() {
    EditorShowState s = (EditorShowState) context.getStateModel(EditorShowState.class);
    self.updateLayers(s);
  }

}
