package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * This is the main-thread replay of the layer-list handler, posted by the ObviLixOptionToolPanelCallRegistry init call.
 */
class ObviLixOptionLayerListTask extends ThreadUtils.f_2 {
  final ObviLixOptionToolPanel panel;

  ObviLixOptionLayerListTask(ObviLixOptionToolPanel toolPanel) {
    this.panel = toolPanel;
  }

  @Override
  public void run() {
    this.panel.s();
  }
}
