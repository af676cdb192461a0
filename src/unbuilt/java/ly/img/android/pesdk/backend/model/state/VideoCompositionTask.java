/*
 * Main-thread runnable that calls onSourceInfoChanged on the captured settings;
 * VideoCompositionCalls posts it during init.
 */
package ly.img.android.pesdk.backend.model.state;

import ly.img.android.pesdk.utils.ThreadUtils;

class VideoCompositionTask extends ThreadUtils.MainThreadRunnable {
  final VideoCompositionSettings self;

  VideoCompositionTask(VideoCompositionSettings self) {
    this.self = self;
  }

  @Override
  public void run() {
    self.onSourceInfoChanged();
  }

}
