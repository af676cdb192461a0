/*
 * Main-thread task that stores a ToolContainer and the CallContext from the init handler. When it
 * runs, it calls onToolStackChanged with the UiStateMenu taken from that context.
 */
package ly.img.android.pesdk.ui.widgets;

import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.utils.ThreadUtils;

import editor.callbacks.CallContext;

class ToolContainerRefreshTask extends ThreadUtils.MainThreadTask {
  final ToolContainer self;
  final CallContext context;
  ToolContainerRefreshTask(final ToolContainer self, final CallContext context) {
    this.self = self;
    this.context = context;
  }
  @Override
  public void run() {
    self.onToolStackChanged(
      (UiStateMenu)context.get(UiStateMenu.class));
  }
}
