package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

import editor.callbacks.CallContext;

/**
 * Reuses StickerOptionToolPanelCallRegistry.toolStackCall so the posted path and the live event behave alike.
 * The menu state is read at run time.
 */
class ToolStackRunnable extends ThreadUtils.MainThreadTask {
  final CallContext context;
  final StickerOptionToolPanel panel;

  ToolStackRunnable(CallContext context, StickerOptionToolPanel panel) {
    this.context = context;
    this.panel = panel;
  }

  @Override
  public void run() {
    context.runDelayed(
        30,
        panel,
        StickerOptionToolPanelCallRegistry.toolStackCall
    );
  }
}
