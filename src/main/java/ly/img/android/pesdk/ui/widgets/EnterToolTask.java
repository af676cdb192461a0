/*
 * Main-thread task that defers a title bar's onToolEnter call; TitleBarToolCalls posts it from its
 * init call.
 */
package ly.img.android.pesdk.ui.widgets;

import ly.img.android.pesdk.utils.ThreadUtils;

class EnterToolTask extends ThreadUtils.MainThreadTask {
  final ImgLyTitleBar bar;

  EnterToolTask(ImgLyTitleBar bar) {
    this.bar = bar;
  }

  @Override
  public void run() {
    bar.onToolEnter();
  }
}
