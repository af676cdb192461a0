/*
 * Main-thread runnable that calls updateIntensity on the stored FocusLayer.
 */
package app.layer;

import ly.img.android.pesdk.utils.ThreadUtils;

class FocusIntensityTask extends ThreadUtils.f_2 {
  final FocusLayer layer;

  FocusIntensityTask(FocusLayer view) {
    super();
    this.layer = view;
  }

  @Override
  public void run() {
    layer.updateIntensity();
  }
}
