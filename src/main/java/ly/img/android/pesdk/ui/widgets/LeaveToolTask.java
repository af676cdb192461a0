/*
 * Main-thread task that calls onToolLeave on a title bar; it is posted for both leave and
 * leave-and-revert events.
 */
package ly.img.android.pesdk.ui.widgets;

import ly.img.android.pesdk.utils.ThreadUtils;

class LeaveToolTask extends ThreadUtils.MainThreadTask {
  final ImgLyTitleBar bar;

  LeaveToolTask(ImgLyTitleBar bar) {
    this.bar = bar;
  }

  @Override
  public void run() {
    bar.onToolLeave();
  }
}
