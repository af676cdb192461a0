/*
 * Main-thread task that, when run, asks the held sticker option panel to refresh its options.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

class ConfigRunnable extends ThreadUtils.MainThreadTask{
  final StickerOptionToolPanel panel;

  ConfigRunnable(StickerOptionToolPanel panel) {
    this.panel = panel;
  }

  @Override
  public void run() {
    panel.refreshOptions();
  }
}
