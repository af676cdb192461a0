/*
 * Main-thread task that, when run, asks the held sticker option panel to update its option state.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

class RemoveBackgroundRunnable extends ThreadUtils.MainThreadTask{
  final StickerOptionToolPanel panel;

  RemoveBackgroundRunnable(StickerOptionToolPanel panel) {
    this.panel = panel;
  }

  @Override
  public void run() {
    panel.updateOptionState();
  }
}
