package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * This is the main-thread replay of the pipette color handler, posted by the s_2 init call.
 */
class s_2$a extends ThreadUtils.MainThreadTask {
  final ColorOptionToolPanel panel;

  s_2$a(ColorOptionToolPanel panel) {
    this.panel = panel;
  }

  @Override
  public void run() {
    this.panel.setPipetteColor();
  }
}
