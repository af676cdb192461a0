package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * This is the main-thread replay of the pipette color handler, posted by the ColorOptionToolPanelCallRegistry init call.
 */
class ColorOptionSetPipetteColorTask extends ThreadUtils.MainThreadTask {
  final ColorOptionToolPanel panel;

  ColorOptionSetPipetteColorTask(ColorOptionToolPanel panel) {
    this.panel = panel;
  }

  @Override
  public void run() {
    this.panel.setPipetteColor();
  }
}
