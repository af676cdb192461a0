package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * This is the main-thread replay of the layer-list handler, posted by the p_2 init call.
 */
class p_2$a extends ThreadUtils.MainThreadTask {
  final BrushToolPanel panel;

  p_2$a(BrushToolPanel panel) {
    this.panel = panel;
  }

  @Override
  public void run() {
    this.panel.updateLayerOption();
  }
}
