/*
 * Main-thread task that reads the HistoryState from the stored call context only when it runs, not
 * when it is built, and passes it to the panel's quick-option update.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.utils.ThreadUtils;

import editor.callbacks.CallContext;

class HistoryStateRunnable extends ThreadUtils.MainThreadTask{
  final StickerOptionToolPanel panel;
  final CallContext context;

  HistoryStateRunnable(StickerOptionToolPanel panel, CallContext context) {
    this.panel = panel;
    this.context = context;
  }

  @Override
  public void run() {
    panel.updateQuickOptions(context.get(HistoryState.class));
  }
}
