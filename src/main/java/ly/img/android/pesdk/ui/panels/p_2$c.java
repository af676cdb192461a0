package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * This is the main-thread replay of the BrushSettings.COLOR handler, posted by the p_2 init call.
 */
class p_2$c extends ThreadUtils.MainThreadTask {
  final BrushToolPanel panel;

  p_2$c(BrushToolPanel panel) {
    this.panel = panel;
  }

  @Override
  public void run() {
    this.panel.applyColorToOptions();
  }
}
