/*
 * Main-thread task that, when run, asks the held sticker option panel to animate its seek bar.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

class RedoUndoRunnable extends ThreadUtils.MainThreadTask {
  final StickerOptionToolPanel panel;

  RedoUndoRunnable(StickerOptionToolPanel panel) {
    this.panel = panel;
  }

  @Override
  public void run() {
    panel.animateSeekBar();
  }
}
