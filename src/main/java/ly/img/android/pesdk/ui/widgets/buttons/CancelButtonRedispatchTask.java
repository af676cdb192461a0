/*
 * Main-thread task posted by the CancelButtonCallbacks init handler. It schedules updateCallback
 * on the stored button through runDelayed with the same delay argument of 30 as the live handlers.
 */
package ly.img.android.pesdk.ui.widgets.buttons;

import ly.img.android.pesdk.utils.ThreadUtils;

import editor.callbacks.CallContext;

class CancelButtonRedispatchTask extends ThreadUtils.MainThreadTask {
  final CallContext context;
  final CancelButton self;
  CancelButtonRedispatchTask(final CallContext context, final CancelButton self) {
    this.context = context;
    this.self = self;
  }
  @Override
  public void run() {
    context.runDelayed(30, self, CancelButtonCallbacks.updateCallback);
  }
}
