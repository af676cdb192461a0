package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * This is the main-thread replay of the layer-list handler, posted by the LegacyObviLixOptionToolPanelCallRegistry init call.
 */
class LegacyObviLixOptionLayerListTask extends ThreadUtils.f_2 {
  final LegacyObviLixOptionToolPanel panel;

  LegacyObviLixOptionLayerListTask(LegacyObviLixOptionToolPanel toolPanel) {
    this.panel = toolPanel;
  }

  @Override
  public void run() {
    this.panel.v();
  }
}
