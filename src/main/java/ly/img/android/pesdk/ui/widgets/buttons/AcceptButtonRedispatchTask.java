/*
 * Main-thread task posted by the init handler. It schedules AcceptButtonCallbacks.updateCallback
 * for the stored button through runDelayed with the same delay argument of 30 as the live
 * handlers.
 */
package ly.img.android.pesdk.ui.widgets.buttons;

import ly.img.android.pesdk.utils.ThreadUtils;

import editor.callbacks.CallContext;

class AcceptButtonRedispatchTask extends ThreadUtils.MainThreadTask {
  final CallContext context;
  final AcceptButton self;
  AcceptButtonRedispatchTask(final CallContext context, final AcceptButton self) {
    this.context = context;
    this.self = self;
  }
  @Override
  public void run() {
    context.runDelayed(30, self, AcceptButtonCallbacks.updateCallback);
  }
}
