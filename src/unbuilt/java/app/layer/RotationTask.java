/*
 * Main-thread task posted for a rotation change; calls onRefresh on its captured layer.
 */
package app.layer;

import ly.img.android.pesdk.utils.ThreadUtils;

class RotationTask extends ThreadUtils.f_2 {
  final TransformOverlayLayer transformLayer;

  RotationTask(TransformOverlayLayer layer) {
    this.transformLayer = layer;

  }

  public void run() {
    this.transformLayer.onRefresh();
  }
}
