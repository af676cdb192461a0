/*
 * Main-thread runnable that calls updateGradient on the stored FocusLayer.
 */
package app.layer;

import ly.img.android.pesdk.utils.ThreadUtils;

class FocusRadiusTask extends ThreadUtils.f_2 {
  final FocusLayer layer;

  FocusRadiusTask(FocusLayer view) {
    super();
    this.layer = view;
  }

  @Override
  public void run() {
    layer.updateGradient();
  }
}
