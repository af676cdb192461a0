package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * This is the main-thread replay of the layer-list handler, posted by the s0_2 init call.
 */
class s0_2$b extends ThreadUtils.f_2 {
  final LegacyObviLixOptionToolPanel panel;

  s0_2$b(LegacyObviLixOptionToolPanel toolPanel) {
    this.panel = toolPanel;
  }

  @Override
  public void run() {
    this.panel.v();
  }
}
