/*
 * Main-thread task posted for an aspect change; calls onUpdateFrame on its captured layer.
 */
package app.layer;

import ly.img.android.pesdk.utils.ThreadUtils;

class AspectTask extends ThreadUtils.f_2 {
  final TransformOverlayLayer transformLayer;

  AspectTask(TransformOverlayLayer layer) {
    this.transformLayer = layer;

  }

  public void run() {
    this.transformLayer.onUpdateFrame();
  }
}
