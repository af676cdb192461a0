/*
 * Main-thread runnable that calls updateMode on the stored FocusLayer.
 */
package app.layer;

import ly.img.android.pesdk.utils.ThreadUtils;

class FocusModeTask extends ThreadUtils.f_2 {
  final FocusLayer layer;

  FocusModeTask(FocusLayer view) {
    super();
    this.layer = view;
  }

  @Override
  public void run() {
    layer.updateMode();
  }
}
