package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * This is the main-thread replay of the layer-list handler, posted by the BrushToolPanelCallRegistry init call.
 */
class BrushUpdateLayerOptionTask extends ThreadUtils.MainThreadTask {
  final BrushToolPanel panel;

  BrushUpdateLayerOptionTask(BrushToolPanel panel) {
    this.panel = panel;
  }

  @Override
  public void run() {
    this.panel.updateLayerOption();
  }
}
