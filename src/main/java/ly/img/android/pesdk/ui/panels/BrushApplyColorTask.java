package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * This is the main-thread replay of the BrushSettings.COLOR handler, posted by the BrushToolPanelCallRegistry init call.
 */
class BrushApplyColorTask extends ThreadUtils.MainThreadTask {
  final BrushToolPanel panel;

  BrushApplyColorTask(BrushToolPanel panel) {
    this.panel = panel;
  }

  @Override
  public void run() {
    this.panel.applyColorToOptions();
  }
}
