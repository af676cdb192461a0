package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * This is the main-thread replay of the layer-list handler, posted by the o2_2 init call.
 */
class o2_2$b extends ThreadUtils.f_2 {
  final ObviLixOptionToolPanel panel;

  o2_2$b(ObviLixOptionToolPanel toolPanel) {
    this.panel = toolPanel;
  }

  @Override
  public void run() {
    this.panel.s();
  }
}
