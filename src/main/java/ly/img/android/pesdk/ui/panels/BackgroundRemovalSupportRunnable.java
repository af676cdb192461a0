/*
 * Main-thread task that, when run, asks the held sticker option panel to toggle its temporary
 * options.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

class BackgroundRemovalSupportRunnable extends ThreadUtils.MainThreadTask{
  final StickerOptionToolPanel panel;

  BackgroundRemovalSupportRunnable(StickerOptionToolPanel panel) {
    this.panel = panel;
  }

  @Override
  public void run() {
    panel.toggleTemporaryOptions();
  }
}
