/*
 * Main-thread task that, when run, asks the held sticker option panel to refresh its option
 * values.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

class ColorizeRunnable extends ThreadUtils.MainThreadTask{
  final StickerOptionToolPanel panel;

  ColorizeRunnable(StickerOptionToolPanel panel) {
    this.panel = panel;
  }

  @Override
  public void run() {
    panel.updateOptionValues();
  }
}
