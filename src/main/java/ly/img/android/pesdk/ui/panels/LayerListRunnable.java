/*
 * Main-thread task that, when run, asks the held sticker option panel to update its quick-option
 * states.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

class LayerListRunnable extends ThreadUtils.MainThreadTask{
  final StickerOptionToolPanel panel;

  LayerListRunnable(StickerOptionToolPanel panel) {
    this.panel = panel;
  }

  @Override
  public void run() {
    panel.updateQuickOptionStates();
  }
}
