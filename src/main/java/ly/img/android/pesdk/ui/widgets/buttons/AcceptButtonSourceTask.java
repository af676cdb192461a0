/*
 * Main-thread task posted by the init handler when the context holds the source-info event. It
 * passes the context's LoadState to the stored button's onLoadStateChanged.
 */
package ly.img.android.pesdk.ui.widgets.buttons;

import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.utils.ThreadUtils;

import editor.callbacks.CallContext;

class AcceptButtonSourceTask extends ThreadUtils.MainThreadTask {
  final AcceptButton self;
  final CallContext context;
  AcceptButtonSourceTask(final AcceptButton self, final CallContext context) {
    this.self = self;
    this.context = context;
  }
  @Override
  public void run() {
    self.onLoadStateChanged((LoadState) context.get(LoadState.class));
  }
}
